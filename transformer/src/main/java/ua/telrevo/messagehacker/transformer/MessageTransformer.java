/*
 * Loads chat rewrite rules from every .yml file under the plugin data folder's rules directory,
 * descending into subdirectories, and applies them to messages. When that directory is missing it
 * is created and seeded with a bundled example.yml. init must run before transform, and calling it
 * again rebuilds the rule list from disk. transform tries rules in load order and returns the
 * first non-null result, or null when none match. Both methods lock on the class, so a transform
 * never sees a list that init is half-way through filling.
 */
package ua.telrevo.messagehacker.transformer;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import ua.telrevo.messagehacker.MessageHacker;

public class MessageTransformer {
    public static List<Rule> rules;

    public static synchronized void init() {
        MessageHacker plugin = MessageHacker.plugin;
        // A fresh list drops every previously loaded rule, which is what makes a second init call
        // a full reload.
        rules = new ArrayList<>();

        String ruleDirectoryName = plugin.getDataFolder().getAbsolutePath() + File.separator + "rules";
        File ruleDirectory = new File(ruleDirectoryName);

        // The example is copied only when the directory does not exist, so an existing but empty
        // directory stays empty.
        if (!ruleDirectory.isDirectory()) {
            ruleDirectory.mkdirs();

            try {
                File exampleFile = new File(ruleDirectoryName + File.separator + "example.yml");
                InputStream is = MessageTransformer.class.getResourceAsStream("/example.yml");
                FileUtils.copyInputStreamToFile(is, exampleFile);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        scanDirectory(ruleDirectory);
    }

    public static synchronized String transform(String json, String plain) {
        String output;

        // Order follows File.listFiles, which is not guaranteed to be sorted, so overlapping rules
        // in different files have no fixed priority.
        for (Rule rule : rules) {
            output = rule.transform(json, plain);
            if (output != null) return output;
        }

        return null;
    }

    private static void scanDirectory(File directory) {
        for (File file : directory.listFiles()) {
            if (file.isFile()) scanFile(file);
            else if (file.isDirectory()) scanDirectory(file);
        }
    }

    private static void scanFile(File file) {
        try {
            // Files with other extensions, including .yaml, are skipped.
            if (!file.getName().endsWith(".yml")) return;

            FileConfiguration config = YamlConfiguration.loadConfiguration(file);
            ConfigurationSection section = config.getConfigurationSection("");
            if (section == null) return;
            // Each top-level key names one rule; nested keys are read by the Rule constructor.
            Set<String> keys = section.getKeys(false);
            if (keys == null) return;

            for (String key : keys) {
                rules.add(new Rule(config, key, file.getName()));
            }
        } catch (Exception ex) {
            Bukkit.getLogger().warning("[MessageHacker] " + "Error occured reading " + file.getName());
            ex.printStackTrace();
        }
    }
}
