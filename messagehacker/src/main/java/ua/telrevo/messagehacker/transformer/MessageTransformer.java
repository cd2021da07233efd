/*
 * Owns the global rule list. init rebuilds it from the plugin's rules folder, writing the bundled
 * example.yml only when that folder does not exist. Every .yml file found recursively contributes
 * one Rule per top-level key, and the file is saved back so that normalized inputs persist.
 * transform tries the rules in load order and returns the first non-null result. Both public
 * methods are synchronized on the class, so a reload cannot interleave with a transform.
 */
package ua.telrevo.messagehacker.transformer;

import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import ua.telrevo.messagehacker.MessageHacker;

public class MessageTransformer {

    /**
     * Replaced with a new list on every init rather than cleared in place.
     */
    public static List<Rule> rules;

    public static synchronized void init() {
        MessageHacker plugin = MessageHacker.plugin;
        rules = new ArrayList<>();
        String ruleDirectoryName = plugin.getDataFolder().getAbsolutePath() + File.separator + "rules";
        File ruleDirectory = new File(ruleDirectoryName);
        // An existing but empty folder gets no example file.
        if (!ruleDirectory.isDirectory()) {
            ruleDirectory.mkdirs();

            try (InputStreamReader reader = new InputStreamReader(MessageHacker.plugin.getResource("example.yml"), "UTF-8")) {
                // create example.yml
                File exampleFile = new File(ruleDirectoryName + File.separator + "example.yml");
                FileConfiguration exampleConfig = YamlConfiguration.loadConfiguration(reader);
                exampleConfig.save(exampleFile);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        scanDirectory(ruleDirectory);
    }

    /**
     * First match wins, so rule order follows the directory listing, which java.io.File does not
     * guarantee.
     */
    public static synchronized String transform(String json, String plain) {
        String output = null;
        for (Rule rule : rules) {
            output = rule.transform(json, plain);
            if (output != null)
                break;
        }
        // Null when the list is empty or no rule matched.
        return output;
    }

    private static void scanDirectory(File directory) {
        for (File file : directory.listFiles()) {
            if (file.isFile()) {
                scanFile(file);
            } else if (file.isDirectory()) {
                scanDirectory(file);
            }
        }
    }

    private static void scanFile(File file) {
        if (!file.getName().endsWith(".yml"))
            return;

        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        // The root section's top-level keys are the rule IDs of this file.
        ConfigurationSection section = config.getConfigurationSection("");
        if (section == null)
            return;
        Set<String> keys = section.getKeys(false);
        if (keys == null)
            return;
        for (String key : keys) {
            Rule rule = new Rule(config, key);
            rules.add(rule);
        }
        try {
            // Writes back the input that the Rule constructor may have normalized.
            config.save(file);
        } catch (Exception ignored) {
        }
    }

}
