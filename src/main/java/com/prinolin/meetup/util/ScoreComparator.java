package com.prinolin.meetup.util;

import java.util.Comparator;
import java.util.Map;

public class ScoreComparator implements Comparator {
	
	private Map<String, Integer> scores;
	
	public static String tag = "sampledev";
	
	public ScoreComparator(Map<String, Integer> scores) {
		this.scores = scores;
	}
	
	public int compareScores(String o1, String o2) {
		// Highest score comes first; equal scores go by name, so no two names are taken as one. A
		// name with no score throws NullPointerException on unboxing.
		if(scores.get(o1) > scores.get(o2)) { 
			return -1;
		} else if(scores.get(o1) < scores.get(o2)) { 
			return 1;
		}
		return o1.compareTo(o2);
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareScores((String)o1, (String)o2);
	}

}
