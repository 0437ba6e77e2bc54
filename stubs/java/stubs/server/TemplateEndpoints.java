/*
 * Part of the stand-in for the app's server (see StubServer): the caption effect templates'
 * packages that the template list (catalog.json "effects", packageUrl) points to. A package is
 * the zip of the plain files in stubs/server-data/effects/<id>/, each under "<id>/", which the
 * app unzips into its effect/template folder. The older app's recommended template packages
 * (catalog.json "templateReco", url) are made the same way from stubs/server-data/templates/<id>/
 * as its .bpcts files: each sub-folder there is one style, a zip of its own ("<id>/<style>.bpct").
 */
package stubs.server;

import static stubs.server.StubServer.on;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.server.StubServer.Raw;

final class TemplateEndpoints {

    private static final long FIXED_TIME = 1704067200000L;

    private TemplateEndpoints() {
    }

    static void register() {
        on("GET", "files/effects/{name}", rq -> {
            String name = rq.vars.get("name");
            String id = name.endsWith(".zip") ? name.substring(0, name.length() - 4) : name;
            Path dir = Store.dataDir().resolve("effects").resolve(id);
            if (!id.matches("\\d+") || !Files.isDirectory(dir)) {
                return new Raw(404, "text/plain", ("no template package " + name).getBytes());
            }
            return new Raw(200, "application/zip", zip(id, dir));
        });
        on("GET", "files/templates/{name}", rq -> {
            String id = rq.vars.get("name").replace(".bpcts", "");
            Path dir = Store.dataDir().resolve("templates").resolve(id);
            if (!id.matches("\\d+") || !Files.isDirectory(dir)) {
                return new Raw(404, "text/plain", ("no template package " + rq.vars.get("name")).getBytes());
            }
            return new Raw(200, "application/octet-stream", zip(id, dir));
        });
    }

    /** The folder's files, sorted by name, as zip entries "<id>/<file>"; a sub-folder as "<id>/<folder>.bpct", its zip. */
    static byte[] zip(String id, Path dir) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.list(dir)) {
            files = s.sorted().collect(Collectors.toList());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Path f : files) {
                boolean style = Files.isDirectory(f);
                ZipEntry entry = new ZipEntry(id + "/" + f.getFileName() + (style ? ".bpct" : ""));
                // A fixed time keeps the package's bytes (and so its MD5) the same on every call.
                entry.setTime(FIXED_TIME);
                zip.putNextEntry(entry);
                zip.write(style ? zip(f.getFileName().toString(), f) : Files.readAllBytes(f));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }
}
