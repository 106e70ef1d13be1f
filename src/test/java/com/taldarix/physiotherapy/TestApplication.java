/*
 * A test application that starts a stub server over a temporary copy of stubs/sample and writes a
 * backdoor.properties file pointing the app's service URLs at it, all before MainApplication's own
 * start. The server and the copy are made once per process and kept in static fields. Files a test
 * overwrites through serve are remembered in ORIGINALS and restored when the next application is
 * created. Static helpers give tests the sample folder, the server URL, graph objects and a way to
 * run operations to completion.
 */
package com.taldarix.physiotherapy;

import com.taldarix.physiotherapy.model.Publication;
import com.taldarix.physiotherapy.model.factory.EntityFactory;
import com.taldarix.physiotherapy.model.preflight.PreflightPublication;
import com.taldarix.physiotherapy.operation.Operation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import stubserver.StubServer;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The app as tests start it: MainApplication, pointed at a stand-in server on a loopback port that
 * serves a copy of stubs/sample. Robolectric keeps static fields from test to test, so the process-wide
 * state that a new application would trip over is reset first.
 */
public class TestApplication extends MainApplication
{
    /**
     * Static so one server and one sample copy serve every test in the process; they are set only
     * in onCreate.
     */
    private static StubServer _server;
    private static File _sampleFolder;
    /**
     * The original bytes of each sample file changed by serve, keyed by file.
     */
    private static final Map<File, byte[]> ORIGINALS = new HashMap<>();

    public static File sampleFolder()
    {
        return _sampleFolder;
    }

    public static String serverUrl()
    {
        // Valid only after onCreate has started the server; before that _server is null.
        return "http://localhost:" + _server.getPort() + "/";
    }

    /** The text of a served sample file. */
    public static String sample(String path) throws IOException
    {
        return new String(Files.readAllBytes(new File(_sampleFolder, path).toPath()), UTF_8);
    }

    /** Serves text at path; the next test starts with the original file again. */
    public static void serve(String path, String text) throws IOException
    {
        File file = new File(_sampleFolder, path);
        // putIfAbsent keeps the bytes from before the first change, so serving the same file twice
        // still restores the true original.
        ORIGINALS.putIfAbsent(file, Files.readAllBytes(file.toPath()));
        // The change is written to the served copy on disk, so the next request for that path
        // returns the new text.
        Files.write(file.toPath(), text.getBytes(UTF_8));
    }

    /** The sample project's publication, loaded as the project picker loads it. */
    public static Publication samplePublication() throws Exception
    {
        // Creates the knee-rehab project through the graph's EntityFactory and calls
        // loadEdsPublication before reading its publication.
        PreflightPublication project = get(EntityFactory.class).createPreflightPublication("knee-rehab", "", "knee-rehab", null, null);
        project.loadEdsPublication();
        return project.getEdsPublication();
    }

    public static <T> T get(Class<T> type)
    {
        // Objects come from the running application's graph, so get works only after the
        // application has been created.
        return getApplication().getApplicationGraph().get(type);
    }

    /** Starts the operation and waits until it is done. */
    public static <O extends Operation<?>> O run(O op) throws Exception
    {
        op.start();
        op.waitForCompletion();
        return op;
    }

    @Override
    public void onCreate()
    {
        try
        {
            // These static fields survive from the previous test's application under Robolectric,
            // so they are reset before super.onCreate runs.
            resetStatic("com.taldarix.physiotherapy.persistence.ApplicationOpenHelper", "_instanceCount");
            resetStatic("com.taldarix.physiotherapy.model.DynamicBanner", "_dao");
            // Only the first application in the process makes the sample copy and starts the
            // server; later ones reuse both.
            if (_server == null)
            {
                _sampleFolder = Files.createTempDirectory("sample").toFile();
                copy(new File("stubs/sample").toPath(), _sampleFolder.toPath());
                _server = StubServer.start(_sampleFolder, 0);
            }
            // Restores the files changed by serve in the previous test before the new app starts,
            // then forgets them so each is restored only once.
            for (Map.Entry<File, byte[]> original : ORIGINALS.entrySet())
            {
                Files.write(original.getKey().toPath(), original.getValue());
            }
            ORIGINALS.clear();
            // All service URLs point at the stub server and are written to the files folder before
            // super.onCreate runs.
            Properties backdoor = new Properties();
            backdoor.setProperty("DeliveryServiceUrl", serverUrl());
            backdoor.setProperty("AccountServiceUrl", serverUrl() + "accounts.json");
            backdoor.setProperty("SignInServiceUrl", serverUrl() + "signin");
            backdoor.setProperty("EntitlementServiceUrl", serverUrl() + "entitlements/");
            try (FileOutputStream out = new FileOutputStream(new File(getFilesDir(), "backdoor.properties")))
            {
                backdoor.store(out, null);
            }
        }
        catch (Exception e)
        {
            // Any setup failure fails the application start instead of letting the app start
            // without the server or the properties file.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    private static void resetStatic(String className, String fieldName) throws Exception
    {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        // An AtomicInteger field is zeroed in place, keeping the same object; any other field is
        // set to null. setAccessible allows private fields, and null is passed as the instance
        // because the fields are static.
        if (field.getType() == AtomicInteger.class)
        {
            ((AtomicInteger) field.get(null)).set(0);
        }
        else
        {
            field.set(null, null);
        }
    }

    private static void copy(Path from, Path to) throws IOException
    {
        try (Stream<Path> paths = Files.walk(from))
        {
            for (Path p : (Iterable<Path>) paths::iterator)
            {
                // Each source path is mapped to the same relative place under the copy. Files.walk
                // yields a folder before its contents, so parent folders exist before their files
                // are copied.
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p))
                {
                    Files.createDirectories(target);
                }
                else
                {
                    // REPLACE_EXISTING lets the copy overwrite a file already in the target.
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
