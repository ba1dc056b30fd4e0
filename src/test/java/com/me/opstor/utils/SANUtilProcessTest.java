/*
 * Runs real processes through SANUtil.getProcessResponse: a plain echo, a shell script that
 * answers a certificate prompt, and a fake naviseccli located through system properties. The
 * scripts are written to a per-test temporary directory and need a POSIX sh.
 */
package com.me.opstor.utils;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SANUtilProcessTest {

    @TempDir
    Path dir;

    @AfterEach
    void clearParameters() {
        // System properties outlive a test in the JVM, so the CLI parameters are cleared after
        // each test to keep later ones from running with them.
        System.clearProperty("PATH_TO_NAVISECCLI");
        System.clearProperty("CHANGE_SAN_PB_PATH");
        System.clearProperty("CHANGE_SAN_PB_DIR");
    }

    private Path script(String name, String body) throws Exception {
        // The shebang lets the file run as a command once setExecutable has marked it executable.
        Path script = Files.writeString(dir.resolve(name), "#!/bin/sh\n" + body + "\n");
        script.toFile().setExecutable(true);
        return script;
    }

    @Test
    void returnsTheOutputOfTheCommand() {
        // The doubled and trailing spaces of the command do not reach the output, and the output
        // keeps its final newline.
        assertEquals("disk pool\n", SANUtil.getProcessResponse("echo  disk pool "));
    }

    @Test
    void acceptsTheCertificateForTheSession() throws Exception {
        Path cli = script("cli", "echo '[1]Accept the certificate for this session'; read answer; echo \"answered $answer\"");
        // The script blocks on read after its prompt, so the call returns only if "1" is written
        // back. The prompt line itself is not part of the response.
        assertEquals("answered 1", SANUtil.getProcessResponse(List.of(cli.toString())).trim());
    }

    @Test
    void appliesTheCliPathParameters() throws Exception {
        script("naviseccli", "echo \"$(pwd) $1\"");
        System.setProperty("PATH_TO_NAVISECCLI", dir.toString());
        System.setProperty("CHANGE_SAN_PB_DIR", "true");
        // With both parameters set, naviseccli is found in dir and runs with dir as its working
        // directory. pwd prints the resolved directory, so the expected text uses the real path of
        // a temp dir that may sit behind a symbolic link.
        assertEquals(dir.toRealPath() + " getagent\n", SANUtil.getProcessResponse("naviseccli getagent"));

        System.setProperty("CHANGE_SAN_PB_PATH", "true");
        String path = SANUtil.getProcessResponse(new ArrayList<>(List.of("sh", "-c", "echo $PATH")));
        // With CHANGE_SAN_PB_PATH set, dir is appended at the end of the child's PATH.
        assertTrue(path.trim().endsWith(":" + dir), path);
    }
}
