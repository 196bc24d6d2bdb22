package com.prinolin.meetup.versioned;

import org.bukkit.entity.Player;

// Interface: Funções relacionadas ao jogador
public interface PlayerEffects
{
  /*
  *   Mount: Crie funções que permitam o jogador andar com uma entidade.
  */
  public void mountCreeper(Player player);

  /**
   * Same contract as mountCreeper but with an invisible pig; unmount removes whichever was mounted
   * last.
   */
  public void mountPig(Player player);

  /**
   * Same contract as mountCreeper but with a visible horse, for the HORSE spawn mode; unmount
   * releases the player.
   */
  public void spawnHorse(Player player);

  // Puts a teammate downed by team revive, just respawned at his death spot, on a mount there
  // until unmount (revive or death).
  public void updatePlayer(Player player);

  // Unmount: Desmonta o jogador de sua entidade.
  public void unmount(Player player);

  //Descrição: Altera o tamanho do border do mundo principal.
  public void setBorderSize(Integer borderSize);

  //Descrição: Envia um Title para o jogador.
  public void sendTitle(Player player, int in, int delay, int out, String header, String footer);

  //Descrição: Envia uma mensage em cima o Health e Hotbar.
  public void sendActionBar(Player player, String message);

  // Descrição: Returna a quantidade de corações de absorção do jogador em float 
  public float getAbsorptionHearts(Player player);

  //Descrição: Altera a quantidade de corações de absorção do jogador. 
  public void setAbsorptionHearts(Player player, Float hearts);

  // Sets the player's max health in half-heart points: 10.0 gives 5 hearts.
  public void setMaxHealth(Player player, float health);
}
