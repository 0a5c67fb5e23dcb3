/*
 * Tests the plugin's enable and join handling against a mocked Server and PluginManager, and
 * checks Grade's experience arithmetic directly. Money.map and Grade.map are static, so every test
 * starts from cleared maps. enable() has to run before join(). The restart test disables the
 * plugin, clears the maps and enables it again, so the values it expects must be restored from the
 * data folder rather than from the maps.
 */
package me;

import cn.nukkit.Player;
import cn.nukkit.Server;
import cn.nukkit.event.player.PlayerJoinEvent;
import cn.nukkit.plugin.PluginDescription;
import cn.nukkit.plugin.PluginManager;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.Scanner;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

class MainTest {

    @TempDir
    File folder;

    private final Server server = mock(Server.class);
    private final PluginManager manager = mock(PluginManager.class);

    @BeforeEach
    void clearMaps() {
        Money.map.clear();
        Grade.map.clear();
        // clearMaps also runs partway through the restart test; the stub lets enabling reach the
        // mocked PluginManager.
        when(server.getPluginManager()).thenReturn(manager);
    }

    private Main enable() {
        // The \A delimiter makes Scanner return the whole resource as one token.
        String yml = new Scanner(Main.class.getResourceAsStream("/plugin.yml"), "UTF-8").useDelimiter("\\A").next();
        Main plugin = new Main();
        plugin.init(null, server, new PluginDescription(yml), folder, null);
        plugin.setEnabled(true);
        return plugin;
    }

    private void join(Main plugin, String name) {
        Player player = mock(Player.class);
        when(player.getName()).thenReturn(name);
        // The handler is called directly because the mocked manager never dispatches events.
        plugin.join(new PlayerJoinEvent(player, name + " joined"));
    }

    @Test
    void enableMakesDataFolderAndConfigAndRegistersListener() {
        Main plugin = enable();
        assertTrue(new File(folder, "config.yml").exists());
        // The plugin is registered as both the listener and its owning plugin.
        verify(manager).registerEvents(plugin, plugin);
    }

    @Test
    void newPlayersGetTenMoneyAndGradeOne() {
        Main plugin = enable();
        join(plugin, "Steve");
        join(plugin, "Alex");
        for (String name : new String[]{"Steve", "Alex"}) {
            assertEquals(10, Money.map.get(name).getMoney());
            assertEquals(1, Grade.map.get(name).getGrade());
            assertEquals(1, Grade.map.get(name).getExp());
        }
    }

    @Test
    void returningPlayerGetsSavedRecordBack() {
        Main plugin = enable();
        join(plugin, "Steve");
        Money.map.get("Steve").setMoney(25);
        Grade.map.get("Steve").addExp(3);
        join(plugin, "Steve"); // a rejoin before the stop keeps the changes
        plugin.setEnabled(false);
        clearMaps();
        plugin = enable();
        join(plugin, "Steve");
        join(plugin, "Zed");
        assertEquals(25, Money.map.get("Steve").getMoney());
        // Steve starts with 1 exp and gains 3, giving 4; grade 2 with 2 exp left is the same 2-exp
        // step that gradeRules checks.
        assertEquals(2, Grade.map.get("Steve").getGrade());
        assertEquals(2, Grade.map.get("Steve").getExp());
        assertEquals(10, Money.map.get("Zed").getMoney());
    }

    @Test
    void gradeRules() {
        Grade grade = new Grade();
        grade.setGrade(1);
        grade.setExp(0);
        grade.addExp(1);
        assertEquals(1, grade.getGrade());
        grade.addExp(2);
        assertEquals(2, grade.getGrade());
        assertEquals(1, grade.getExp());
        grade.reduceExp(1);
        assertEquals(0, grade.getExp());
        grade.setGrade(1);
        // Ten exp at grade 1 is expected to give one level only, leaving 8.
        grade.addExp(10);
        assertEquals(2, grade.getGrade());
        assertEquals(8, grade.getExp());
    }
}
