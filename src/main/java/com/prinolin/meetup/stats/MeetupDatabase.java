/*
 * Stores per-player match statistics in one MySQL table, `meetup_data`, keyed by the player's UUID
 * string, through a single static JDBC connection. connect() opens that connection from the plugin
 * config, starts a repeating keep-alive query and creates the table. Every other method reads the
 * static connection, so connect() must succeed before any read or write. savePlayer inserts a
 * default row or refreshes the stored name. Each setter checks for a row first and falls back to
 * savePlayer, and each getter returns a fixed default when the row is missing or the query fails.
 * SQL errors are printed and never rethrown.
 */
package com.prinolin.meetup.stats;

import com.prinolin.meetup.UHC;
import com.prinolin.meetup.util.MeetupUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Callers reach one cached object through getInstance(), but the Connection itself is static, so
 * every instance and the keep-alive task share the same connection.
 */
public class MeetupDatabase {

    /**
     * Created on the first getInstance() call and then reused, so the config values below are read
     * only once per instance; later config edits are not seen by the cached object.
     */
    private static MeetupDatabase instance;
    /**
     * Assigned only inside connect(). It stays null until a connect succeeds, and a failed connect
     * leaves any earlier value in place because the exception is thrown before the assignment.
     */
    private static Connection connection;
    /**
     * These initializers run during construction, so UHC.getInstance() must already return the
     * loaded plugin with its config available.
     */
    private final String username = UHC.getInstance().getConfig().getString("MySQL.username");
    private final String password = UHC.getInstance().getConfig().getString("MySQL.password");
    private final String host = UHC.getInstance().getConfig().getString("MySQL.host");
    /**
     * Bukkit's getInt returns 0 for a missing key, so an absent port shows up as 0 in the URL
     * rather than as null.
     */
    private final Integer port = UHC.getInstance().getConfig().getInt("MySQL.port");
    private final String databaseName = UHC.getInstance().getConfig().getString("MySQL.database");

    /**
     * Lazy creation with no locking. The first call must come after the plugin config is loaded,
     * because the constructor reads it.
     */
    public static MeetupDatabase getInstance(){
        if(instance == null){
            instance = new MeetupDatabase();
        }
        return instance;
    }

    /**
     * Hands back the shared connection as it is: null before a successful connect() and closed
     * after disconnect(). No reconnect is attempted here.
     */
    public static Connection getConnection(){
        return connection;
    }

    public void connect(){
        try{
            connection = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + databaseName, username, password);
            // Each successful connect schedules another repeating task. Earlier tasks keep
            // running, and every task reads whichever connection is static at the time it runs.
            keepAlive();
            Bukkit.getConsoleSender().sendMessage(MeetupUtils.getInstance().translateColors("&6&lFreshMeetup: &aMySQL connect success!"));
            // Only the URL and username are printed; the password is replaced by a fixed mask.
            Bukkit.getConsoleSender().sendMessage(MeetupUtils.getInstance().translateColors("&6&lFreshMeetup: &ajdbc:mysql://" + host + ":" + port + "/" + databaseName + " - Username: " + username + " - Password: ******"));
            // Must come after the assignment above, because createTable reads the connection
            // through getConnection().
            createTable();
        }catch (SQLException e){
            Bukkit.getConsoleSender().sendMessage(MeetupUtils.getInstance().translateColors("&6&lFreshMeetup: &cData SQL Failed during connecting to MySQL!"));
            Bukkit.getConsoleSender().sendMessage(MeetupUtils.getInstance().translateColors("&6&lFreshMeetup: &cPlease, check your MySQL config and fix this..."));
        }
    }

    /**
     * Closes the shared connection but leaves the field set, so getConnection() later returns a
     * closed connection. The keep-alive task is not cancelled here and will keep printing stack
     * traces on each run.
     */
    public void disconnect(){
        try{
            connection.close();
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    // Runs a trivial query every 600 ticks so the connection does not time out
    public void keepAlive(){
        // The async scheduler runs the query off the main server thread. The task looks up the
        // static connection on every run instead of capturing it once, so it follows reconnects.
        Bukkit.getScheduler().scheduleAsyncRepeatingTask(UHC.getInstance(), new Runnable() {
            @Override
            public void run() {
                Connection connection = MeetupDatabase.getConnection();
                try{
                    // Queries `meetup_data`, so it relies on createTable having run. The result
                    // set is never read; only executing the query matters.
                    PreparedStatement statement = connection.prepareStatement("SELECT 1 FROM `meetup_data`");
                    statement.executeQuery();
                    statement.close();
                }catch (SQLException e){
                    e.printStackTrace();
                }
            }
        }, 300*2, 300*2);
    }

    /**
     * Creates the table only if it is absent; an existing table is left unchanged, so editing the
     * column list here does not alter stored tables. The column order matters because savePlayer
     * inserts by position.
     */
    public void createTable() {
        Connection connection = getConnection();
        try{
            Statement statement = connection.createStatement();
            try{
                // There are sixteen columns: `uuid` and `name` as text, then fourteen integer
                // counters. Every counter defaults to 0 except `level`, which defaults to 1.
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS `meetup_data`(`uuid` VARCHAR(60), `name` VARCHAR(60), `kills` INT NOT NULL DEFAULT '0', `deaths` INT NOT NULL DEFAULT '0', `played` INT NOT NULL DEFAULT '0', `wins` INT NOT NULL DEFAULT '0', `reroll` INT NOT NULL DEFAULT '0', `resets` INT NOT NULL DEFAULT '0', `level` INT NOT NULL DEFAULT '1', `exp` INT NOT NULL DEFAULT '0', `totalExp` INT NOT NULL DEFAULT '0', `blocksPlaced` INT NOT NULL DEFAULT '0', `blocksBreak` INT NOT NULL DEFAULT '0', `arrowShot` INT NOT NULL DEFAULT '0', `arrowHit` INT NOT NULL DEFAULT '0', `blocksWalked` INT NOT NULL DEFAULT '0')");
            }catch (SQLException e){
                e.printStackTrace();
                try{
                    if (statement != null){
                        statement.close();
                    }
                }catch (SQLException e1){
                    e1.printStackTrace();
                }
            }finally {
                try{
                    if(statement != null){
                        statement.close();
                    }
                }catch (SQLException e){
                    e.printStackTrace();
                }
            }
        }catch (SQLException e){
            e.printStackTrace();
        }


    }

    /**
     * Looks up the row by UUID, inserts a default row when none exists, and otherwise rewrites
     * only the name. The setters call this to create missing rows.
     */
    public void savePlayer(Player player){
        try{
            PreparedStatement statement = getConnection().prepareStatement("SELECT * FROM `meetup_data` WHERE `uuid` = ? LIMIT 1;");
            statement.setString(1, player.getUniqueId().toString());
            // The query is run for its result set, which is then fetched separately through
            // getResultSet().
            statement.executeQuery();

            ResultSet result = statement.getResultSet();
            // No row means the player has never been stored.
            if(!result.next()){
                // VALUES has no column list, so the sixteen placeholders map by position onto the
                // sixteen columns in createTable's order. Adding or reordering columns there
                // shifts these indexes.
                PreparedStatement statement1 = getConnection().prepareStatement("INSERT INTO `meetup_data` VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
                statement1.setString(1, player.getUniqueId().toString());
                statement1.setString(2, player.getName().toString());
                statement1.setInt(3, 0);
                statement1.setInt(4, 0);
                statement1.setInt(5, 0);
                statement1.setInt(6, 0);
                statement1.setInt(7, 0);
                statement1.setInt(8, 0);
                // Position 9 is `level`, set to 1 to match its column default; every other counter
                // starts at 0.
                statement1.setInt(9, 1);
                statement1.setInt(10, 0);
                statement1.setInt(11, 0);
                statement1.setInt(12, 0);
                statement1.setInt(13, 0);
                statement1.setInt(14, 0);
                statement1.setInt(15, 0);
                statement1.setInt(16, 0);
                statement1.executeUpdate();
                statement1.close();
            }else{
                // For an existing row only the name is overwritten, so a player who changes name
                // keeps their stats under the same UUID.
                PreparedStatement statement1 = getConnection().prepareStatement("UPDATE `meetup_data` SET `name` = ? WHERE `uuid` = ? LIMIT 1;");
                statement1.setString(1, player.getName().toString());
                statement1.setString(2, player.getUniqueId().toString());
                statement1.executeUpdate();
                statement1.close();
            }
            result.close();
            statement.close();
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Writes an absolute value, not an increment, so callers read with getKills and pass the new
     * total. If no row exists, savePlayer inserts a default row and the given value is not stored
     * on this call; setKills(p, 5) for a new player leaves kills at 0.
     */
    public void setKills(Player player, Integer integer){
        try{
            // This SELECT only tests whether a row exists; none of its columns are read.
            PreparedStatement statement = getConnection().prepareStatement("SELECT * FROM `meetup_data` WHERE `uuid` = ? LIMIT 1;");
            statement.setString(1, player.getUniqueId().toString());
            statement.executeQuery();
            ResultSet result = statement.getResultSet();
            if(!result.next()){
                savePlayer(player);
            }else{
                // LIMIT 1 changes at most one row, even if several rows share the same UUID.
                PreparedStatement statement1 = getConnection().prepareStatement("UPDATE `meetup_data` SET `kills` = ? WHERE `uuid` = ? LIMIT 1;");
                statement1.setInt(1, integer);
                statement1.setString(2, player.getUniqueId().toString());
                statement1.executeUpdate();
                statement1.close();
            }
            // Both objects are closed after either branch.
            result.close();
            statement.close();
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Follows the same check-then-update flow as setKills, writing the `deaths` column. A first
     * call for an unknown player only creates the default row.
     */
    public void setDeaths(Player player, Integer integer){
        try{
            PreparedStatement statement = getConnection().prepareStatement("SELECT * FROM `meetup_data` WHERE `uuid` = ? LIMIT 1;");
            statement.setString(1, player.getUniqueId().toString());
            statement.executeQuery();
            ResultSet result = statement.getResultSet();
            if(!result.next()){
                savePlayer(player);
            }else{
                PreparedStatement statement1 = getConnection().prepareStatement("UPDATE `meetup_data` SET `deaths` = ? WHERE `uuid` = ? LIMIT 1;");
                // setInt unboxes the Integer, so a null argument throws NullPointerException here,
                // which the SQLException catch does not handle.
                statement1.setInt(1, integer);
                statement1.setString(2, player.getUniqueId().toString());
                statement1.executeUpdate();
                statement1.close();
            }
            result.close();
            statement.close();
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Stores an absolute win total in `wins`. The row must already exist for the value to be
     * written; otherwise savePlayer creates it with wins 0.
     */
    public void setWins(Player player, Integer integer){
        try{
            PreparedStatement statement = getConnection().prepareStatement("SELECT * FROM `meetup_data` WHERE `uuid` = ? LIMIT 1;");
            statement.setString(1, player.getUniqueId().toString());
            statement.executeQuery();
            ResultSet result = statement.getResultSet();
            if(!result.next()){
                savePlayer(player);
            }else{
                PreparedStatement statement1 = getConnection().prepareStatement("UPDATE `meetup_data` SET `wins` = ? WHERE `uuid` = ? LIMIT 1;");
                statement1.setInt(1, integer);
                statement1.setString(2, player.getUniqueId().toString());
                statement1.executeUpdate();
                statement1.close();
            }
            result.close();
            statement.close();
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Stores the number of games played in `played`, with the same missing-row fallback as the
     * other setters.
     */
    public void setPlayed(Player player, Integer integer){
        try{
            PreparedStatement statement = getConnection().prepareStatement("SELECT * FROM `meetup_data` WHERE `uuid` = ? LIMIT 1;");
            statement.setString(1, player.getUniqueId().toString());
            statement.executeQuery();
            ResultSet result = statement.getResultSet();
            if(!result.next()){
                savePlayer(player);
            }else{
                PreparedStatement statement1 = getConnection().prepareStatement("UPDATE `meetup_data` SET `played` = ? WHERE `uuid` = ? LIMIT 1;");
                statement1.setInt(1, integer);
                statement1.setString(2, player.getUniqueId().toString());
                statement1.executeUpdate();
                statement1.close();
            }
            result.close();
            statement.close();
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Overwrites `reroll` with the given count. The value is stored as a signed INT, so any int
     * the caller passes, negative included, is accepted as is.
     */
    public void setReroll(Player player, Integer integer){
        try{
            PreparedStatement statement = getConnection().prepareStatement("SELECT * FROM `meetup_data` WHERE `uuid` = ? LIMIT 1;");
            statement.setString(1, player.getUniqueId().toString());
            statement.executeQuery();
            ResultSet result = statement.getResultSet();
            if(!result.next()){
                savePlayer(player);
            }else{
                PreparedStatement statement1 = getConnection().prepareStatement("UPDATE `meetup_data` SET `reroll` = ? WHERE `uuid` = ? LIMIT 1;");
                statement1.setInt(1, integer);
                statement1.setString(2, player.getUniqueId().toString());
                statement1.executeUpdate();
                statement1.close();
            }
            result.close();
            statement.close();
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Overwrites `resets`. Nothing here links it to level or exp; any reset logic has to update
     * those columns through their own setters.
     */
    public void setResets(Player player, Integer integer){
        try{
            PreparedStatement statement = getConnection().prepareStatement("SELECT * FROM `meetup_data` WHERE `uuid` = ? LIMIT 1;");
            statement.setString(1, player.getUniqueId().toString());
            statement.executeQuery();
            ResultSet result = statement.getResultSet();
            if(!result.next()){
                savePlayer(player);
            }else{
                PreparedStatement statement1 = getConnection().prepareStatement("UPDATE `meetup_data` SET `resets` = ? WHERE `uuid` = ? LIMIT 1;");
                statement1.setInt(1, integer);
                statement1.setString(2, player.getUniqueId().toString());
                statement1.executeUpdate();
                statement1.close();
            }
            result.close();
            statement.close();
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Writes `level` directly. A row created through the fallback path starts at level 1, not 0,
     * matching the insert in savePlayer.
     */
    public void setLevel(Player player, Integer integer){
        try{
            PreparedStatement statement = getConnection().prepareStatement("SELECT * FROM `meetup_data` WHERE `uuid` = ? LIMIT 1;");
            statement.setString(1, player.getUniqueId().toString());
            statement.executeQuery();
            ResultSet result = statement.getResultSet();
            if(!result.next()){
                savePlayer(player);
            }else{
                PreparedStatement statement1 = getConnection().prepareStatement("UPDATE `meetup_data` SET `level` = ? WHERE `uuid` = ? LIMIT 1;");
                statement1.setInt(1, integer);
                statement1.setString(2, player.getUniqueId().toString());
                statement1.executeUpdate();
                statement1.close();
            }
            result.close();
            statement.close();
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Writes `exp` only. `totalExp` is a separate column, so callers that track both must call
     * both setters.
     */
    public void setExp(Player player, Integer integer){
        try{
            PreparedStatement statement = getConnection().prepareStatement("SELECT * FROM `meetup_data` WHERE `uuid` = ? LIMIT 1;");
            statement.setString(1, player.getUniqueId().toString());
            statement.executeQuery();
            ResultSet result = statement.getResultSet();
            if(!result.next()){
                savePlayer(player);
            }else{
                PreparedStatement statement1 = getConnection().prepareStatement("UPDATE `meetup_data` SET `exp` = ? WHERE `uuid` = ? LIMIT 1;");
                statement1.setInt(1, integer);
                statement1.setString(2, player.getUniqueId().toString());
                statement1.executeUpdate();
                statement1.close();
            }
            result.close();
            statement.close();
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Writes `totalExp` independently of `exp`; neither setter derives one value from the other.
     */
    public void setTotalExp(Player player, Integer integer){
        try{
            PreparedStatement statement = getConnection().prepareStatement("SELECT * FROM `meetup_data` WHERE `uuid` = ? LIMIT 1;");
            statement.setString(1, player.getUniqueId().toString());
            statement.executeQuery();
            ResultSet result = statement.getResultSet();
            if(!result.next()){
                savePlayer(player);
            }else{
                PreparedStatement statement1 = getConnection().prepareStatement("UPDATE `meetup_data` SET `totalExp` = ? WHERE `uuid` = ? LIMIT 1;");
                statement1.setInt(1, integer);
                statement1.setString(2, player.getUniqueId().toString());
                statement1.executeUpdate();
                statement1.close();
            }
            result.close();
            statement.close();
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Stores the placed-block count in `blocksPlaced`. Every call costs one SELECT plus one UPDATE
     * on the shared connection.
     */
    public void setBlocksPlaced(Player player, Integer integer){
        try{
            PreparedStatement statement = getConnection().prepareStatement("SELECT * FROM `meetup_data` WHERE `uuid` = ? LIMIT 1;");
            statement.setString(1, player.getUniqueId().toString());
            statement.executeQuery();
            ResultSet result = statement.getResultSet();
            if(!result.next()){
                savePlayer(player);
            }else{
                PreparedStatement statement1 = getConnection().prepareStatement("UPDATE `meetup_data` SET `blocksPlaced` = ? WHERE `uuid` = ? LIMIT 1;");
                statement1.setInt(1, integer);
                statement1.setString(2, player.getUniqueId().toString());
                statement1.executeUpdate();
                statement1.close();
            }
            result.close();
            statement.close();
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Stores the broken-block count in the column named `blocksBreak`, which is the exact spelling
     * used in createTable and getBlocksBreak.
     */
    public void setBlocksBreak(Player player, Integer integer){
        try{
            PreparedStatement statement = getConnection().prepareStatement("SELECT * FROM `meetup_data` WHERE `uuid` = ? LIMIT 1;");
            statement.setString(1, player.getUniqueId().toString());
            statement.executeQuery();
            ResultSet result = statement.getResultSet();
            if(!result.next()){
                savePlayer(player);
            }else{
                PreparedStatement statement1 = getConnection().prepareStatement("UPDATE `meetup_data` SET `blocksBreak` = ? WHERE `uuid` = ? LIMIT 1;");
                statement1.setInt(1, integer);
                statement1.setString(2, player.getUniqueId().toString());
                statement1.executeUpdate();
                statement1.close();
            }
            result.close();
            statement.close();
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Stores the number of arrows fired in `arrowShot`; it is kept separate from `arrowHit`, and
     * no ratio is stored.
     */
    public void setArrowShot(Player player, Integer integer){
        try{
            PreparedStatement statement = getConnection().prepareStatement("SELECT * FROM `meetup_data` WHERE `uuid` = ? LIMIT 1;");
            statement.setString(1, player.getUniqueId().toString());
            statement.executeQuery();
            ResultSet result = statement.getResultSet();
            if(!result.next()){
                savePlayer(player);
            }else{
                PreparedStatement statement1 = getConnection().prepareStatement("UPDATE `meetup_data` SET `arrowShot` = ? WHERE `uuid` = ? LIMIT 1;");
                statement1.setInt(1, integer);
                statement1.setString(2, player.getUniqueId().toString());
                statement1.executeUpdate();
                statement1.close();
            }
            result.close();
            statement.close();
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Stores arrow hits in `arrowHit`. Any accuracy figure has to be computed by callers from this
     * and getArrowShot.
     */
    public void setArrowHit(Player player, Integer integer){
        try{
            PreparedStatement statement = getConnection().prepareStatement("SELECT * FROM `meetup_data` WHERE `uuid` = ? LIMIT 1;");
            statement.setString(1, player.getUniqueId().toString());
            statement.executeQuery();
            ResultSet result = statement.getResultSet();
            if(!result.next()){
                savePlayer(player);
            }else{
                PreparedStatement statement1 = getConnection().prepareStatement("UPDATE `meetup_data` SET `arrowHit` = ? WHERE `uuid` = ? LIMIT 1;");
                statement1.setInt(1, integer);
                statement1.setString(2, player.getUniqueId().toString());
                statement1.executeUpdate();
                statement1.close();
            }
            result.close();
            statement.close();
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Stores `blocksWalked` as an INT column, so values beyond the int range cannot be stored.
     */
    public void setBlocksWalked(Player player, Integer integer){
        try{
            PreparedStatement statement = getConnection().prepareStatement("SELECT * FROM `meetup_data` WHERE `uuid` = ? LIMIT 1;");
            statement.setString(1, player.getUniqueId().toString());
            statement.executeQuery();
            ResultSet result = statement.getResultSet();
            if(!result.next()){
                savePlayer(player);
            }else{
                PreparedStatement statement1 = getConnection().prepareStatement("UPDATE `meetup_data` SET `blocksWalked` = ? WHERE `uuid` = ? LIMIT 1;");
                statement1.setInt(1, integer);
                statement1.setString(2, player.getUniqueId().toString());
                statement1.executeUpdate();
                statement1.close();
            }
            result.close();
            statement.close();
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 both when no row exists and when the query fails, so callers cannot tell a new
     * player from a database error.
     */
    public int getKills(Player player){
        int kills = 0;
        Connection connection = getConnection();
        try{
            // The assert is checked only when the JVM runs with assertions enabled. Otherwise a
            // null connection causes a NullPointerException on the next line, and this catch does
            // not handle it.
            assert connection != null;
            // The query has no LIMIT; only the first returned row is read through the single
            // next() call.
            PreparedStatement statement = connection.prepareStatement("SELECT `kills` FROM `meetup_data` WHERE `uuid` = ?;");
            statement.setString(1, player.getUniqueId().toString());
            statement.executeQuery();
            ResultSet result = statement.getResultSet();
            if(result.next()){
                kills = result.getInt("kills");
            }else{
                kills = 0;
            }
            result.close();
            statement.close();
        }catch (SQLException e){
            e.printStackTrace();
        }
        return kills;
    }

    /**
     * Reads `deaths` with the same flow as getKills, defaulting to 0.
     */
    public int getDeaths(Player player){
        int deaths = 0;
        Connection connection = getConnection();
        try{
            assert connection != null;
            PreparedStatement statement = connection.prepareStatement("SELECT `deaths` FROM `meetup_data` WHERE `uuid` = ?;");
            statement.setString(1, player.getUniqueId().toString());
            statement.executeQuery();
            ResultSet result = statement.getResultSet();
            if(result.next()){
                deaths = result.getInt("deaths");
            }else{
                deaths = 0;
            }
            result.close();
            statement.close();
        }catch (SQLException e){
            e.printStackTrace();
        }
        return deaths;
    }

    /**
     * Reads `wins`, giving 0 for an unknown UUID or any SQLException.
     */
    public int getWins(Player player){
        int wins = 0;
        Connection connection = getConnection();
        try{
            assert connection != null;
            PreparedStatement statement = connection.prepareStatement("SELECT `wins` FROM `meetup_data` WHERE `uuid` = ?;");
            statement.setString(1, player.getUniqueId().toString());
            statement.executeQuery();
            ResultSet result = statement.getResultSet();
            if(result.next()){
                wins = result.getInt("wins");
            }else{
                wins = 0;
            }
            result.close();
            statement.close();
        }catch (SQLException e){
            e.printStackTrace();
        }
        return wins;
    }

    /**
     * Reads `played`. The query runs on the calling thread, so the caller's thread waits on the
     * database round trip.
     */
    public int getPlayed(Player player){
        int played = 0;
        Connection connection = getConnection();
        try{
            assert connection != null;
            PreparedStatement statement = connection.prepareStatement("SELECT `played` FROM `meetup_data` WHERE `uuid` = ?;");
            statement.setString(1, player.getUniqueId().toString());
            statement.executeQuery();
            ResultSet result = statement.getResultSet();
            if(result.next()){
                played = result.getInt("played");
            }else{
                played = 0;
            }
            result.close();
            statement.close();
        }catch (SQLException e){
            e.printStackTrace();
        }
        return played;
    }

    /**
     * Reads `reroll` and falls back to 0, which is also the value a freshly inserted row holds.
     */
    public int getReroll(Player player){
        int reroll = 0;
        Connection connection = getConnection();
        try{
            assert connection != null;
            PreparedStatement statement = connection.prepareStatement("SELECT `reroll` FROM `meetup_data` WHERE `uuid` = ?;");
            statement.setString(1, player.getUniqueId().toString());
            statement.executeQuery();
            ResultSet result = statement.getResultSet();
            if(result.next()){
                reroll = result.getInt("reroll");
            }else{
                reroll = 0;
            }
            result.close();
            statement.close();
        }catch (SQLException e){
            e.printStackTrace();
        }
        return reroll;
    }

    /**
     * Reads `resets`, defaulting to 0 on a missing row or a failed query.
     */
    public int getResets(Player player){
        int resets = 0;
        Connection connection = getConnection();
        try{
            assert connection != null;
            PreparedStatement statement = connection.prepareStatement("SELECT `resets` FROM `meetup_data` WHERE `uuid` = ?;");
            statement.setString(1, player.getUniqueId().toString());
            statement.executeQuery();
            ResultSet result = statement.getResultSet();
            if(result.next()){
                resets = result.getInt("resets");
            }else{
                resets = 0;
            }
            result.close();
            statement.close();
        }catch (SQLException e){
            e.printStackTrace();
        }
        return resets;
    }

    /**
     * The default here is 1, not 0, to match the column default and the value savePlayer inserts;
     * a missing row and a failed query both report level 1.
     */
    public int getLevel(Player player){
        int level  = 1;
        Connection connection = getConnection();
        try{
            assert connection != null;
            PreparedStatement statement = connection.prepareStatement("SELECT `level` FROM `meetup_data` WHERE `uuid` = ?;");
            statement.setString(1, player.getUniqueId().toString());
            statement.executeQuery();
            ResultSet result = statement.getResultSet();
            if(result.next()){
                level = result.getInt("level");
            }else{
                level = 1;
            }
            result.close();
            statement.close();
        }catch (SQLException e){
            e.printStackTrace();
        }
        return level;
    }

    /**
     * Reads `exp` alone; getTotalExp is a separate query on its own column.
     */
    public int getExp(Player player){
        int exp = 0;
        Connection connection = getConnection();
        try{
            assert connection != null;
            PreparedStatement statement = connection.prepareStatement("SELECT `exp` FROM `meetup_data` WHERE `uuid` = ?;");
            statement.setString(1, player.getUniqueId().toString());
            statement.executeQuery();
            ResultSet result = statement.getResultSet();
            if(result.next()){
                exp = result.getInt("exp");
            }else{
                exp = 0;
            }
            result.close();
            statement.close();
        }catch (SQLException e){
            e.printStackTrace();
        }
        return exp;
    }

    /**
     * Reads `totalExp`, falling back to 0.
     */
    public int getTotalExp(Player player){
        int totalExp = 0;
        Connection connection = getConnection();
        try{
            assert connection != null;
            PreparedStatement statement = connection.prepareStatement("SELECT `totalExp` FROM `meetup_data` WHERE `uuid` = ?;");
            statement.setString(1, player.getUniqueId().toString());
            statement.executeQuery();
            ResultSet result = statement.getResultSet();
            if(result.next()){
                totalExp = result.getInt("totalExp");
            }else{
                totalExp = 0;
            }
            result.close();
            statement.close();
        }catch (SQLException e){
            e.printStackTrace();
        }
        return totalExp;
    }

    /**
     * Reads `blocksPlaced` by UUID, falling back to 0; a stored row whose value is 0 returns the
     * same 0 as a missing row.
     */
    public int getBlocksPlaced(Player player){
        int blocksPlaced = 0;
        Connection connection = getConnection();
        try{
            assert connection != null;
            PreparedStatement statement = connection.prepareStatement("SELECT `blocksPlaced` FROM `meetup_data` WHERE `uuid` = ?;");
            statement.setString(1, player.getUniqueId().toString());
            statement.executeQuery();
            ResultSet result = statement.getResultSet();
            if(result.next()){
                blocksPlaced = result.getInt("blocksPlaced");
            }else{
                blocksPlaced = 0;
            }
            result.close();
            statement.close();
        }catch (SQLException e){
            e.printStackTrace();
        }
        return blocksPlaced;
    }

    /**
     * Reads the `blocksBreak` column, which is written only by setBlocksBreak and the initial
     * insert.
     */
    public int getBlocksBreak(Player player){
        int blocksBreak = 0;
        Connection connection = getConnection();
        try{
            assert connection != null;
            PreparedStatement statement = connection.prepareStatement("SELECT `blocksBreak` FROM `meetup_data` WHERE `uuid` = ?;");
            statement.setString(1, player.getUniqueId().toString());
            statement.executeQuery();
            ResultSet result = statement.getResultSet();
            if(result.next()){
                blocksBreak = result.getInt("blocksBreak");
            }else{
                blocksBreak = 0;
            }
            result.close();
            statement.close();
        }catch (SQLException e){
            e.printStackTrace();
        }
        return blocksBreak;
    }

    /**
     * Reads `arrowShot`, defaulting to 0. Callers dividing hits by shots get 0 here for new
     * players.
     */
    public int getArrowShot(Player player){
        int arrowShot = 0;
        Connection connection = getConnection();
        try{
            assert connection != null;
            PreparedStatement statement = connection.prepareStatement("SELECT `arrowShot` FROM `meetup_data` WHERE `uuid` = ?;");
            statement.setString(1, player.getUniqueId().toString());
            statement.executeQuery();
            ResultSet result = statement.getResultSet();
            if(result.next()){
                arrowShot = result.getInt("arrowShot");
            }else{
                arrowShot = 0;
            }
            result.close();
            statement.close();
        }catch (SQLException e){
            e.printStackTrace();
        }
        return arrowShot;
    }

    /**
     * Reads `arrowHit`, defaulting to 0 on a missing row or an error.
     */
    public int getArrowHit(Player player){
        int arrowHit = 0;
        Connection connection = getConnection();
        try{
            assert connection != null;
            PreparedStatement statement = connection.prepareStatement("SELECT `arrowHit` FROM `meetup_data` WHERE `uuid` = ?;");
            statement.setString(1, player.getUniqueId().toString());
            statement.executeQuery();
            ResultSet result = statement.getResultSet();
            if(result.next()){
                arrowHit = result.getInt("arrowHit");
            }else{
                arrowHit = 0;
            }
            result.close();
            statement.close();
        }catch (SQLException e){
            e.printStackTrace();
        }
        return arrowHit;
    }

    /**
     * Reads `blocksWalked`, the last column in the table. Like the other getters, it closes the
     * result and statement only when no exception occurs.
     */
    public int getBlocksWalked(Player player){
        int blocksWalked = 0;
        Connection connection = getConnection();
        try{
            assert connection != null;
            PreparedStatement statement = connection.prepareStatement("SELECT `blocksWalked` FROM `meetup_data` WHERE `uuid` = ?;");
            statement.setString(1, player.getUniqueId().toString());
            statement.executeQuery();
            ResultSet result = statement.getResultSet();
            if(result.next()){
                blocksWalked = result.getInt("blocksWalked");
            }else{
                blocksWalked = 0;
            }
            result.close();
            statement.close();
        }catch (SQLException e){
            e.printStackTrace();
        }
        return blocksWalked;
    }

}
