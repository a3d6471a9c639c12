/*
 * Test helpers for the server's data folder. copySample puts a fresh copy of stubs/sample in a
 * temp folder and points the phmsnet.data property at it. write and get then resolve their paths
 * against whatever that property names, so copySample must run first or they fail on a null
 * property.
 */
package com.valberia.phmsnet.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * Seeds the stand-in server's data for a test: a fresh copy of stubs/sample in a temp folder,
 * named by the system property phmsnet.data, and plain files written or read in it.
 */
public final class ServerData {
    private ServerData() {
    }

    public static File copySample() throws IOException {
        Path sample = Paths.get("stubs/sample").toAbsolutePath();
        // Each call makes a new, uniquely named folder, so tests never change stubs/sample itself.
        Path dir = Files.createTempDirectory("phmsnet-data");
        try (Stream<Path> paths = Files.walk(sample)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Files.copy(p, dir.resolve(sample.relativize(p).toString()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // Deletion waits for the JVM to exit. Reverse path order removes files before the folders
        // that hold them.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try (Stream<Path> paths = Files.walk(dir)) {
                paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            } catch (IOException e) {
                // left for the system's temp cleaning
            }
        }));
        // A second call points the property at the newer copy, and the earlier copies are still
        // removed at exit.
        System.setProperty("phmsnet.data", dir.toString());
        return dir.toFile();
    }

    public static void write(String path, String... lines) throws IOException {
        Path p = Paths.get(System.getProperty("phmsnet.data"), path);
        Files.createDirectories(p.getParent());
        // The lines are joined with newlines, end with one, are written as UTF-8 and replace any
        // existing file.
        Files.write(p, (String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
    }

    /** A key's value in a key=value file of the data, or null. */
    public static String get(String path, String key) throws IOException {
        for (String line : Files.readAllLines(Paths.get(System.getProperty("phmsnet.data"), path), StandardCharsets.UTF_8)) {
            // The first matching line wins, and keys are compared exactly: key "a" does not match
            // the line "ab=1", and a line with leading spaces never matches.
            if (line.startsWith(key + "=")) {
                return line.substring(key.length() + 1);
            }
        }
        return null;
    }
}
