/*
 * Loads each joining player's money and level records from Money.yml and Level.yml into the static
 * maps of Money and Grade, and writes every map entry back to those files when the plugin is
 * disabled. Records stay in memory across rejoins, so the files are only read for names the maps
 * do not yet hold.
 */
package me;

import cn.nukkit.Player;
import cn.nukkit.event.EventHandler;
import cn.nukkit.event.Listener;
import cn.nukkit.event.player.PlayerJoinEvent;
import cn.nukkit.plugin.PluginBase;
import cn.nukkit.utils.Config;

import java.util.Map;

public class Main extends PluginBase implements Listener {

    @Override
    public void onEnable() {
        // Lets the host's Config find !!me.Money and !!me.Grade when it reads Money.yml and Level.yml.
        Thread.currentThread().setContextClassLoader(this.getClass().getClassLoader());
        this.saveDefaultConfig();
        // The money and level files are built as paths under this folder on join and on disable.
        if (!this.getDataFolder().exists()) {
            this.getDataFolder().mkdirs();
        }

        this.getLogger().info("ME API Loaded");
        this.getServer().getPluginManager().registerEvents(this, this);
    }

    @EventHandler
    public void join(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // Players are keyed by name; a record in the map stays, else one absent from Money.yml gets a fresh record of 10 money.
        Config moneyConfig = new Config(this.getDataFolder() + "/Money.yml", Config.YAML);
        if (moneyConfig.exists(player.getName())) {
            // The stored value is cast directly, so the entry must have been read back as a Money
            // object.
            Money.map.putIfAbsent(player.getName(), (Money) moneyConfig.get(player.getName()));
        } else {
            Money money = new Money();
            money.setMoney(10);
            Money.map.putIfAbsent(player.getName(), money);
        }
        Config levelConfig = new Config(this.getDataFolder() + "/Level.yml", Config.YAML);
        if (levelConfig.exists(player.getName())) {
            Grade.map.putIfAbsent(player.getName(), (Grade) levelConfig.get(player.getName()));
        } else {
            Grade grade = new Grade();
            // With grade 1 and exp 1, the first threshold is 2, so one more point of experience
            // levels the player up.
            grade.setGrade(1);
            grade.setExp(1);
            Grade.map.putIfAbsent(player.getName(), grade);
        }
    }

    @Override
    public void onDisable() {
        this.getLogger().info("Saving all money and level config...");
        // Each entry is set under the player's name on top of what Config loaded from the file, so
        // names on disk but absent from the map are kept.
        Config moneyConfig = new Config(this.getDataFolder() + "/Money.yml", Config.YAML);
        for (Map.Entry<String, Money> m : Money.map.entrySet()) {
            moneyConfig.set(m.getKey(), m.getValue());
            moneyConfig.save();
        }
        Config levelConfig = new Config(this.getDataFolder() + "/Level.yml", Config.YAML);
        for (Map.Entry<String, Grade> m : Grade.map.entrySet()) {
            levelConfig.set(m.getKey(), m.getValue());
            levelConfig.save();
        }
    }
}
