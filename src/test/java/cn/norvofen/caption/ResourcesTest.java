/*
 * Runs three checks over the app's own classes and resources. appClasses() finds the compiled
 * classes directory from where AppApplication.class was loaded. It keeps each class whose outer
 * class has a source file under src/main/java and loads it without running its static
 * initialisers. The binding and component tests go over that list, while the pinned-number test
 * reads public.xml directly. Each test gathers every failure into one list and asserts on it once,
 * so a single run reports all problems together.
 */
package cn.norvofen.caption;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Each binding inflates its layout with the views it binds, each pinned number names its resource, each component is declared. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /**
     * Class names appClasses skips outright, each with its reason.
     */
    private static final Set<String> LEFT_OUT = Set.of(
            "cn.norvofen.caption.activities.BaseActivity", // base class of the older app's screens; nothing starts it
            "cn.norvofen.caption.service.upload.UploadManager"); // receiver registered at run time with LocalBroadcastManager, not declared

    private static List<Class<?>> appClasses() throws Exception {
        String self = "cn/norvofen/caption/AppApplication.class";
        String url = ResourcesTest.class.getClassLoader().getResource(self).getPath();
        // The resource URL path ends in the class's relative path; cutting that suffix off leaves
        // the root of the classes directory.
        File dir = new File(url.substring(0, url.length() - self.length()));
        List<Class<?>> out = new ArrayList<>();
        try (Stream<Path> files = Files.walk(dir.toPath())) {
            for (Path p : files.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList())) {
                String name = dir.toPath().relativize(p).toString().replace(File.separatorChar, '.');
                name = name.substring(0, name.length() - ".class".length());
                // Inner and anonymous classes map to their outer class's file, for example
                // "a.b.C$1" to "a/b/C", which may be Java or Kotlin.
                String outer = name.split("\\$")[0].replace('.', '/');
                // These paths are relative to the working directory, so the test only finds
                // sources when run from the module's directory.
                boolean ours = new File("src/main/java/" + outer + ".java").exists() || new File("src/main/java/" + outer + ".kt").exists();
                if (!ours || LEFT_OUT.contains(name)) continue;
                try {
                    // false means the class is loaded but not initialised, so scanning runs no
                    // static code.
                    out.add(Class.forName(name, false, ResourcesTest.class.getClassLoader()));
                } catch (Throwable ignored) {
                    // a class whose dependencies are not in the build cannot be a component or binding we reach
                }
            }
        }
        return out;
    }

    @Test
    public void everyBindingInflatesItsLayoutWithTheViewsItBinds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Inflating under AppTheme lets layouts that refer to theme attributes resolve.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(context, R.style.AppTheme));
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        for (Class<?> c : appClasses()) {
            // Only concrete ViewBinding classes with a static inflate(LayoutInflater) are taken,
            // which is the shape of generated bindings.
            if (!ViewBinding.class.isAssignableFrom(c) || c.isInterface() || Modifier.isAbstract(c.getModifiers())) continue;
            Method inflate;
            try {
                inflate = c.getMethod("inflate", LayoutInflater.class);
            } catch (NoSuchMethodException e) {
                continue;
            }
            if (!Modifier.isStatic(inflate.getModifiers())) continue;
            try {
                Object binding;
                try {
                    binding = inflate.invoke(null, inflater);
                } catch (InvocationTargetException e) {
                    // a <merge> layout (data binding of several roots) inflates only into a parent
                    if (!String.valueOf(e.getCause().getMessage()).contains("<merge")) throw e;
                    // Retries with a FrameLayout parent and attachToParent true, the form a merge
                    // layout needs.
                    binding = c.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                            .invoke(null, inflater, new FrameLayout(context), true);
                }
                inflated++;
                for (Field f : c.getFields()) {
                    // Each public, non-static View field must be filled after inflating; null
                    // means the layout gave no view for it.
                    if (!Modifier.isStatic(f.getModifiers()) && View.class.isAssignableFrom(f.getType()) && f.get(binding) == null) {
                        failures.add(c.getName() + "." + f.getName() + " is null");
                    }
                }
            } catch (Throwable t) {
                Throwable cause = t;
                while (cause.getCause() != null) cause = cause.getCause();
                failures.add(c.getName() + ": " + cause);
            }
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
        // Guards against the scan finding no bindings at all, which would let the loop pass with
        // nothing checked.
        assertEquals(true, inflated > 0);
    }

    @Test
    public void everyPinnedNumberNamesItsResource() throws Exception {
        String xml = new String(Files.readAllBytes(new File("src/main/res/values/public.xml").toPath()), "UTF-8");
        // The pattern needs the attributes in the order type, name, id and the hex in lower case;
        // entries written any other way are not matched and so not checked.
        Matcher m = Pattern.compile("<public type=\"(\\w+)\" name=\"(\\w+)\" id=\"(0x[0-9a-f]+)\"").matcher(xml);
        List<String> failures = new ArrayList<>();
        int pins = 0;
        while (m.find()) {
            pins++;
            // Resource names come back as package:type/name.
            String want = "cn.norvofen.caption:" + m.group(1) + "/" + m.group(2);
            String got;
            try {
                // Integer.decode reads the 0x prefix; a value above 0x7fffffff throws, is caught
                // and recorded as a failure.
                got = RuntimeEnvironment.getApplication().getResources().getResourceName(Integer.decode(m.group(3)));
            } catch (Exception e) {
                got = e.toString();
            }
            if (!want.equals(got)) failures.add(m.group(3) + ": " + got + " instead of " + want);
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
        assertEquals(true, pins > 0);
    }

    @Test
    public void everyComponentIsDeclared() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        List<String> failures = new ArrayList<>();
        for (Class<?> c : appClasses()) {
            ComponentName cn = new ComponentName(pkg, c.getName());
            try {
                // Abstract, interface, anonymous and local classes cannot be declared components,
                // so they are skipped.
                if (Modifier.isAbstract(c.getModifiers()) || c.isInterface() || c.isAnonymousClass() || c.isLocalClass()) continue;
                // Each lookup throws NameNotFoundException when the manifest lacks the class;
                // classes of no component kind pass through unchecked.
                if (Activity.class.isAssignableFrom(c)) pm.getActivityInfo(cn, 0);
                else if (Service.class.isAssignableFrom(c)) pm.getServiceInfo(cn, 0);
                else if (BroadcastReceiver.class.isAssignableFrom(c)) pm.getReceiverInfo(cn, 0);
                else if (ContentProvider.class.isAssignableFrom(c)) pm.getProviderInfo(cn, 0);
            } catch (PackageManager.NameNotFoundException e) {
                failures.add(c.getName());
            } catch (LinkageError e) {
                // a class that cannot link here is never started
            }
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
    }
}
