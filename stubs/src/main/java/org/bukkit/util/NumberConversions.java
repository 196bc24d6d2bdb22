// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit.util;

/**
 * Rounds doubles and converts objects to numbers as Bukkit's class does, but this stub lacks its
 * toFloat, toShort, toByte and finiteness-check methods.
 */
public final class NumberConversions {
    private NumberConversions() {
    }

    public static int floor(double num) {
        return (int) Math.floor(num);
    }

    public static int ceil(double num) {
        return (int) Math.ceil(num);
    }

    public static int round(double num) {
        return floor(num + 0.5d);
    }

    public static double square(double num) {
        return num * num;
    }

    public static int toInt(Object object) {
        if (object instanceof Number) {
            return ((Number) object).intValue();
        }
        try {
            return Integer.valueOf(object.toString());
        } catch (NumberFormatException e) {
        } catch (NullPointerException e) {
        }
        return 0;
    }

    public static double toDouble(Object object) {
        if (object instanceof Number) {
            return ((Number) object).doubleValue();
        }
        try {
            return Double.valueOf(object.toString());
        } catch (NumberFormatException e) {
        } catch (NullPointerException e) {
        }
        return 0;
    }

    public static long toLong(Object object) {
        if (object instanceof Number) {
            return ((Number) object).longValue();
        }
        try {
            return Long.valueOf(object.toString());
        } catch (NumberFormatException e) {
        } catch (NullPointerException e) {
        }
        return 0;
    }
}
