/*
 * Holds one game-mode option's key name, its display description and a running vote tally that
 * starts at zero and moves by exactly one per addVote or removeVote call, with no lower bound
 * enforced.
 */
package com.prinolin.meetup.gamemode;

public class Scenario {

	private String name;
	private String description;
	private Integer votes = Integer.valueOf(0);

	public Scenario(String name, String description) {
		setName(name);
		setDescription(description);
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getVotes() {
		return this.votes;
	}

	public void setVotes(Integer votes) {
		this.votes = votes;
	}

	public void addVote() {
		this.votes = Integer.valueOf(this.votes.intValue() + 1);
	}

	public void removeVote() {
		this.votes = Integer.valueOf(this.votes.intValue() - 1);
	}
}
