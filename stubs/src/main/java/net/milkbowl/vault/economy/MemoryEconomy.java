// Stand-in for the Vault API (written for this project's console server, not the real one).
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.OfflinePlayer;

/** The economy that comes with the Vault stand-in: balances by player name, kept in memory. */
public class MemoryEconomy implements Economy {
    private static final Map<String, Double> BALANCES = new HashMap<String, Double>();

    /** The balance of a player (0 for one who has none), for the console line "look". */
    public static double balance(String playerName) {
        Double balance = BALANCES.get(playerName.toLowerCase(Locale.ROOT));
        return balance == null ? 0 : balance;
    }

    /** A new server starts with no money anywhere. */
    public static void reset() {
        BALANCES.clear();
    }

    public boolean isEnabled() {
        return true;
    }

    public String getName() {
        return "MemoryEconomy";
    }

    public String format(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    public double getBalance(String playerName) {
        return balance(playerName);
    }

    public double getBalance(OfflinePlayer player) {
        return balance(player.getName());
    }

    public boolean has(String playerName, double amount) {
        return balance(playerName) >= amount;
    }

    public boolean has(OfflinePlayer player, double amount) {
        return has(player.getName(), amount);
    }

    public EconomyResponse withdrawPlayer(String playerName, double amount) {
        if (amount < 0) {
            return new EconomyResponse(0, balance(playerName), EconomyResponse.ResponseType.FAILURE, "Cannot withdraw negative funds");
        }
        if (!has(playerName, amount)) {
            return new EconomyResponse(0, balance(playerName), EconomyResponse.ResponseType.FAILURE, "Insufficient funds");
        }
        BALANCES.put(playerName.toLowerCase(Locale.ROOT), balance(playerName) - amount);
        return new EconomyResponse(amount, balance(playerName), EconomyResponse.ResponseType.SUCCESS, null);
    }

    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        return withdrawPlayer(player.getName(), amount);
    }

    public EconomyResponse depositPlayer(String playerName, double amount) {
        if (amount < 0) {
            return new EconomyResponse(0, balance(playerName), EconomyResponse.ResponseType.FAILURE, "Cannot deposit negative funds");
        }
        BALANCES.put(playerName.toLowerCase(Locale.ROOT), balance(playerName) + amount);
        return new EconomyResponse(amount, balance(playerName), EconomyResponse.ResponseType.SUCCESS, null);
    }

    public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        return depositPlayer(player.getName(), amount);
    }
}
