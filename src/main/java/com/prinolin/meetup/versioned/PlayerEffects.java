package com.prinolin.meetup.versioned;

import org.bukkit.entity.Player;

// Interface: Funções relacionadas ao jogador
public abstract interface PlayerEffects
{
  /*
  *   Mount: Crie funções que permitam o jogador andar com uma entidade.
  */
  public abstract void mountCreeper(Player paramPlayer);

  /**
   * Same contract as mountCreeper but with an invisible pig; unmount removes whichever was mounted
   * last.
   */
  public abstract void mountPig(Player paramPlayer);

  /**
   * Same contract as mountCreeper but with a visible horse, for the HORSE spawn mode; unmount
   * releases the player.
   */
  public abstract void spawnHorse(Player paramPlayer);

  // Puts a teammate downed by team revive, just respawned at his death spot, on a mount there
  // until unmount (revive or death).
  public abstract void updatePlayer(Player paramPlayer);

  // Unmount: Desmonta o jogador de sua entidade.
  public abstract void unmount(Player paramPlayer);

  //Descrição: Altera o tamanho do border do mundo principal.
  public abstract void setBorderSize(Integer paramInteger);

  //Descrição: Envia um Title para o jogador.
  public abstract void sendTitle(Player paramPlayer, int paramInt1, int paramInt2, int paramInt3, String paramString1, String paramString2);

  //Descrição: Envia uma mensage em cima o Health e Hotbar.
  public abstract void sendActionBar(Player paramPlayer, String paramString);

  // Descrição: Returna a quantidade de corações de absorção do jogador em float 
  public float getAbsorptionHearts(Player player);

  //Descrição: Altera a quantidade de corações de absorção do jogador. 
  public void setAbsorptionHearts(Player player, Float hearts);

  // Sets the player's max health in half-heart points: 10.0 gives 5 hearts.
  public void setMaxHealth(Player player, float health);
}
