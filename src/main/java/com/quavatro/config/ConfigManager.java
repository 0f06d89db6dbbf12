package com.quavatro.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages configuration file loading, saving, and lifecycle.
 * Supports multiple named profiles stored as JSON files.
 */
public class ConfigManager {

    private static final Logger LOGGER = LoggerFactory.getLogger("AutoSwitch-Config");
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .serializeNulls()
            .disableHtmlEscaping()
            .create();

    private static final String CONFIG_DIR_NAME = "autoswitch";
    private static final String CONFIG_FILE_EXTENSION = ".json";
    private static final String DEFAULT_CONFIG_NAME = "default";

    private static ModConfig currentConfig = new ModConfig();
    private static Path configDir;

    /**
     * Initialize the config manager and create default config if needed.
     */
    public static void initialize() {
        // Must run before any other method here; every path method resolves against configDir and
        // throws if it is still null.
        configDir = class_310.method_1551().field_1697.toPath().resolve("config").resolve(CONFIG_DIR_NAME);

        // Create config directory if it doesn't exist
        try {
            Files.createDirectories(configDir);
        } catch (IOException e) {
            // Failure is only logged; the loadConfig below then falls back to creating the default
            // file, which will also fail and log.
            LOGGER.error("Failed to create config directory: {}", e.getMessage());
        }

        // Load default config
        loadConfig(DEFAULT_CONFIG_NAME);
        LOGGER.info("AutoSwitch config initialized. Profile: {}", currentConfig.getProfileName());
    }

    /**
     * Load a configuration profile by name.
     *
     * @param profileName The name of the profile to load
     * @return true if loaded successfully, false otherwise
     */
    public static boolean loadConfig(String profileName) {
        Path configFile = configDir.resolve(profileName + CONFIG_FILE_EXTENSION);

        if (!Files.exists(configFile)) {
            // Only the default profile is created on demand; a missing named profile leaves the
            // current config untouched and returns false.
            if (profileName.equals(DEFAULT_CONFIG_NAME)) {
                // Create default config
                currentConfig = new ModConfig();
                // The save result is ignored, so this reports success even when the file could not
                // be written.
                saveConfig(DEFAULT_CONFIG_NAME);
                LOGGER.info("Created default config file");
                return true;
            }
            LOGGER.warn("Config file not found: {}", configFile);
            return false;
        }

        try (Reader reader = Files.newBufferedReader(configFile)) {
            ModConfig loaded = GSON.fromJson(reader, ModConfig.class);
            // Gson returns null for an empty file; that case falls through to false and keeps the
            // previous config.
            if (loaded != null) {
                currentConfig = loaded;
                // The stored profile_name is overridden by the file name, so a copied or renamed
                // file loads under its new name.
                currentConfig.setProfileName(profileName);
                LOGGER.info("Loaded config profile: {}", profileName);
                return true;
            }
        } catch (JsonSyntaxException e) {
            LOGGER.error("Invalid JSON in config file: {}", e.getMessage());
        } catch (IOException e) {
            LOGGER.error("Failed to read config file: {}", e.getMessage());
        }

        return false;
    }

    /**
     * Save the current configuration to a profile.
     *
     * @param profileName The name of the profile to save to
     * @return true if saved successfully, false otherwise
     */
    public static boolean saveConfig(String profileName) {
        Path configFile = configDir.resolve(profileName + CONFIG_FILE_EXTENSION);

        try {
            Files.createDirectories(configDir);
            try (Writer writer = Files.newBufferedWriter(configFile)) {
                // Saving under a name also switches the active profile to that name, so later
                // saveCurrentConfig calls write there.
                currentConfig.setProfileName(profileName);
                GSON.toJson(currentConfig, writer);
                LOGGER.info("Saved config profile: {}", profileName);
                return true;
            }
        } catch (IOException e) {
            LOGGER.error("Failed to save config file: {}", e.getMessage());
            return false;
        }
    }

    /**
     * Save the current configuration to its current profile.
     *
     * @return true if saved successfully, false otherwise
     */
    public static boolean saveCurrentConfig() {
        // Writes to whatever name was set last by load, save, rename or import.
        return saveConfig(currentConfig.getProfileName());
    }

    /**
     * Delete a configuration profile.
     *
     * @param profileName The name of the profile to delete
     * @return true if deleted successfully, false otherwise
     */
    public static boolean deleteConfig(String profileName) {
        // The default profile is protected because loadConfig recreates it and initialize always
        // loads it.
        if (profileName.equals(DEFAULT_CONFIG_NAME)) {
            LOGGER.warn("Cannot delete default config profile");
            return false;
        }

        Path configFile = configDir.resolve(profileName + CONFIG_FILE_EXTENSION);
        try {
            // A missing file still counts as success.
            Files.deleteIfExists(configFile);
            LOGGER.info("Deleted config profile: {}", profileName);
            return true;
        } catch (IOException e) {
            LOGGER.error("Failed to delete config file: {}", e.getMessage());
            return false;
        }
    }

    /**
     * Rename a configuration profile.
     *
     * @param oldName The current name of the profile
     * @param newName The new name for the profile
     * @return true if renamed successfully, false otherwise
     */
    public static boolean renameConfig(String oldName, String newName) {
        Path oldFile = configDir.resolve(oldName + CONFIG_FILE_EXTENSION);
        Path newFile = configDir.resolve(newName + CONFIG_FILE_EXTENSION);

        try {
            // REPLACE_EXISTING silently overwrites a profile already using newName.
            Files.move(oldFile, newFile, StandardCopyOption.REPLACE_EXISTING);
            // The in-memory name follows the file so the next save goes to the renamed file rather
            // than recreating the old one.
            if (currentConfig.getProfileName().equals(oldName)) {
                currentConfig.setProfileName(newName);
            }
            LOGGER.info("Renamed config profile: {} -> {}", oldName, newName);
            return true;
        } catch (IOException e) {
            LOGGER.error("Failed to rename config file: {}", e.getMessage());
            return false;
        }
    }

    /**
     * List all available configuration profiles.
     *
     * @return List of profile names
     */
    public static List<String> listConfigProfiles() {
        try {
            if (!Files.exists(configDir)) {
                // With no directory the default is still listed, since loadConfig can create it.
                return Collections.singletonList(DEFAULT_CONFIG_NAME);
            }

            // The stream from Files.list is closed once read; the result is sorted alphabetically
            // by name.
            try (Stream<Path> files = Files.list(configDir)) {
                return files
                        .filter(path -> path.toString().endsWith(CONFIG_FILE_EXTENSION))
                        .map(path -> {
                            String fileName = path.getFileName().toString();
                            // Strips the ".json" suffix: "mining.json" becomes "mining".
                            return fileName.substring(0, fileName.length() - CONFIG_FILE_EXTENSION.length());
                        })
                        .sorted()
                        .collect(Collectors.toList());
            }
        } catch (IOException e) {
            LOGGER.error("Failed to list config profiles: {}", e.getMessage());
            return Collections.singletonList(DEFAULT_CONFIG_NAME);
        }
    }

    /**
     * Export a configuration to a Base64 string for easy sharing.
     *
     * @param config The configuration to export, such as the settings screen's working copy
     * @return Base64 encoded config string
     */
    public static String exportBase64(ModConfig config) {
        try {
            String json = GSON.toJson(config);
            return Base64.getEncoder().encodeToString(json.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("Failed to encode config to Base64: {}", e.getMessage());
            // An empty string marks failure for callers.
            return "";
        }
    }

    /**
     * Import a configuration from a Base64 string.
     *
     * @param base64 The Base64 encoded config string
     * @return true if imported successfully, false otherwise
     */
    public static boolean importBase64(String base64) {
        try {
            // Accepts only the basic Base64 alphabet; malformed input throws
            // IllegalArgumentException and leaves the current config unchanged.
            byte[] decoded = Base64.getDecoder().decode(base64);
            String json = new String(decoded, "UTF-8");
            ModConfig imported = GSON.fromJson(json, ModConfig.class);
            if (imported != null) {
                // The imported profile_name is kept and is not saved; callers must save to persist
                // it. A missing name, or one with a folder part that would lead the file out of the
                // config directory, becomes the default profile.
                String name = imported.getProfileName();
                if (name == null || Path.of(name + CONFIG_FILE_EXTENSION).getParent() != null) {
                    imported.setProfileName(DEFAULT_CONFIG_NAME);
                }
                currentConfig = imported;
                LOGGER.info("Imported config from Base64");
                return true;
            }
        } catch (IllegalArgumentException e) {
            LOGGER.error("Invalid Base64 string: {}", e.getMessage());
        } catch (JsonSyntaxException e) {
            LOGGER.error("Invalid JSON in Base64 data: {}", e.getMessage());
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("Encoding error: {}", e.getMessage());
        }
        return false;
    }

    /**
     * Get the config directory path.
     */
    public static Path getConfigDir() {
        return configDir;
    }

    /**
     * Get the current active configuration.
     */
    public static ModConfig getConfig() {
        return currentConfig;
    }

    /**
     * Set the current active configuration.
     */
    public static void setConfig(ModConfig config) {
        // Null is replaced by a fresh default config so getConfig never returns null.
        currentConfig = config != null ? config : new ModConfig();
    }

    /**
     * Reset to default configuration.
     */
    public static void resetToDefaults() {
        // Only changes memory; the profile name resets to "default" and nothing is written until a
        // save.
        currentConfig = new ModConfig();
    }
}
