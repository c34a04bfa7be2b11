// The build's resource step, run by exec-maven-plugin as a single-file Java program:
// unzips the AARs, fixes library res for aapt v1, collects ids, runs aapt (R.java for the app and
// every library package, resources.ap_ with the assets) and writes Robolectric's test_config.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AaptBuild {
    /**
     * Filled from the "--key=value" arguments; every key read below must be passed, since a
     * missing one comes back null and the call that uses it fails.
     */
    static Map<String, String> opts = new HashMap<>();

    /**
     * Steps run in a fixed order, each reading what an earlier one wrote: unzip, copy and fix
     * library res, collect ids, run aapt, write library R classes from aapt's R.txt, then the test
     * config.
     */
    public static void main(String[] args) throws Exception {
        for (String a : args) {
            int i = a.indexOf('=');
            // substring(2, i) drops the two leading characters, so "--gen=out/gen" stores key
            // "gen" with value "out/gen"; an argument without '=' has i = -1 and throws here.
            opts.put(a.substring(2, i), a.substring(i + 1));
        }
        // Only the main AARs' folders feed the resource steps below; the test AARs are just
        // unzipped into place.
        List<Path> aars = unzipAll(Paths.get(opts.get("aar-files")), Paths.get(opts.get("aars")));
        unzipAll(Paths.get(opts.get("test-aar-files")), Paths.get(opts.get("test-aars")));
        Path work = Paths.get(opts.get("work"));
        // Wiped each run, so numbered library copies, the ids file and R.txt from an earlier run
        // never mix with this one.
        deleteTree(work);
        Files.createDirectories(work);
        Path appRes = Paths.get(opts.get("res"));

        List<Path> libRes = new ArrayList<>();
        // n counts only AARs whose res holds files, so the copies are numbered 000, 001, ...
        // without gaps, in the sorted order unzipAll returned.
        int n = 0;
        for (Path aar : aars) {
            Path res = aar.resolve("res");
            if (Files.isDirectory(res) && hasFiles(res)) {
                Path target = work.resolve(String.format("libres/%03d/res", n++));
                copyFixed(res, target);
                libRes.add(target);
            }
        }

        // The TreeSet drops ids named in several files and keeps them sorted, so the generated ids
        // file is the same from run to run.
        Set<String> ids = new TreeSet<>();
        List<Path> resDirs = new ArrayList<>();
        if (Files.isDirectory(appRes)) resDirs.add(appRes);
        resDirs.addAll(libRes);
        // References and declarations both match: "@id/title" and "@+id/title" each give "title".
        Pattern idRef = Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");
        for (Path dir : resDirs) {
            try (Stream<Path> s = Files.walk(dir)) {
                for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    // Only the file's immediate folder is tested; files in any values* folder are
                    // skipped, so ids come from layouts, menus and other non-values XML.
                    if (f.getParent().getFileName().toString().startsWith("values")) continue;
                    Matcher m = idRef.matcher(Files.readString(f));
                    while (m.find()) ids.add(m.group(1));
                }
            }
        }
        // Every collected id is declared as an id item in a res dir of its own, passed to aapt
        // last, so each referenced id gets an entry in the table.
        Path idsRes = work.resolve("ids-res");
        Files.createDirectories(idsRes.resolve("values"));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.writeString(idsRes.resolve("values/aapt_ids.xml"), sb.append("</resources>\n").toString());

        // Cleared first, so R classes of packages no longer present do not remain.
        Path gen = Paths.get(opts.get("gen"));
        deleteTree(gen);
        Files.createDirectories(gen);
        Path apk = work.resolve("resources.ap_");
        // -m writes R.java into package folders under gen, -F writes the packaged resources, -I
        // links against the framework, and --auto-add-overlay lets later -S dirs add resources the
        // first one lacks.
        List<String> cmd = new ArrayList<>(List.of(opts.get("aapt"), "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", opts.get("manifest"), "-I", opts.get("framework"),
                "-J", gen.toString(), "-F", apk.toString()));
        // aapt writes its symbol table as R.txt into work, which writeLibraryRs reads after aapt
        // exits.
        cmd.add("--output-text-symbols");
        cmd.add(work.toString());
        // The app's res comes first, then the libraries in number order, then the ids dir; aapt
        // gives the leftmost dir precedence when a resource is defined twice.
        for (Path dir : resDirs) { cmd.add("-S"); cmd.add(dir.toString()); }
        cmd.add("-S"); cmd.add(idsRes.toString());
        Path assets = Paths.get(opts.get("assets"));
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        // inheritIO sends aapt's output to this console; a nonzero exit throws before any library
        // R or the test config is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        writeLibraryRs(aars, work.resolve("R.txt"), gen);

        String appPackage = null;
        // The first package="..." in the manifest text wins; without one appPackage stays null and
        // the config line reads "null".
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(Paths.get(opts.get("manifest"))));
        if (m.find()) appPackage = m.group(1);
        // Placed under com/android/tools/ in the test-config dir, the classpath location
        // Robolectric reads.
        Path config = Paths.get(opts.get("test-config"), "com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + opts.get("manifest") + "\n"
                + "android_resource_apk=" + apk + "\n" + "android_custom_package=" + appPackage + "\n");
    }

    // Each library gets an R with just the symbols its own R.txt names, with the ids of the app's
    // table (what Gradle does): a full R per library package would be over 100 MB of source.
    static void writeLibraryRs(List<Path> aars, Path appSymbols, Path gen) throws IOException {
        // Keys are "type name"; the split stops at four fields, so "int id title 0x7f0a0001" gives
        // int, id, title, 0x7f0a0001, and a styleable line "int[] styleable X { 0x1, 0x2 }" keeps
        // its whole brace list as the value.
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(appSymbols)) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) values.put(f[1] + " " + f[2], f[3]);
        }
        // Sorted by library package; two AARs with the same package share one set, so their
        // symbols merge and duplicates collapse.
        Map<String, Set<String>> byPackage = new TreeMap<>();
        for (Path aar : aars) {
            Path manifest = aar.resolve("AndroidManifest.xml"), symbols = aar.resolve("R.txt");
            if (!Files.exists(manifest) || !Files.exists(symbols)) continue;
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
            if (!m.find()) continue;
            Set<String> lines = byPackage.computeIfAbsent(m.group(1), k -> new TreeSet<>());
            for (String line : Files.readAllLines(symbols)) {
                String[] f = line.split(" ", 4);
                // Only Java type, resource type and name are kept; the library's own values are
                // dropped and taken from the app table below.
                if (f.length == 4) lines.add(f[0] + " " + f[1] + " " + f[2]);
            }
        }
        for (Map.Entry<String, Set<String>> e : byPackage.entrySet()) {
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String line : e.getValue()) {
                String[] f = line.split(" ");
                String value = values.get(f[1] + " " + f[2]);
                // A symbol the app table lacks still gets a field, 0 or an empty array, so library
                // code naming it compiles.
                if (value == null) value = f[0].equals("int[]") ? "{ }" : "0";
                types.computeIfAbsent(f[1], k -> new StringBuilder()).append("    public static final ")
                        .append(f[0]).append(' ').append(f[2]).append(" = ").append(value).append(";\n");
            }
            StringBuilder src = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            types.forEach((type, body) -> src.append("  public static final class ").append(type)
                    .append(" {\n").append(body).append("  }\n"));
            // Dots become folders: package a.b writes gen/a/b/R.java, replacing any R.java already
            // at that path.
            Path out = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, src.append("}\n").toString());
        }
    }

    /**
     * Each .aar below from, in sorted path order, is extracted to its relative path under to minus
     * ".aar" (from/x/lib.aar to to/x/lib), keeping only the manifest, classes.jar, R.txt and the
     * libs/, res/ and assets/ trees; returns those folders, or an empty list when from is not a
     * directory.
     */
    static List<Path> unzipAll(Path from, Path to) throws IOException {
        List<Path> out = new ArrayList<>();
        if (!Files.isDirectory(from)) return out;
        List<Path> files;
        try (Stream<Path> s = Files.walk(from)) {
            files = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : files) {
            String rel = from.relativize(aar).toString();
            Path dest = to.resolve(rel.substring(0, rel.length() - 4));
            // Cleared first so files dropped from a newer AAR do not linger.
            deleteTree(dest);
            Files.createDirectories(dest);
            try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(aar))) {
                for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                    String name = e.getName();
                    if (e.isDirectory() || !(name.equals("AndroidManifest.xml") || name.equals("classes.jar")
                            || name.equals("R.txt") || name.startsWith("libs/") || name.startsWith("res/")
                            || name.startsWith("assets/"))) continue;
                    Path f = dest.resolve(name);
                    Files.createDirectories(f.getParent());
                    Files.copy(zin, f, StandardCopyOption.REPLACE_EXISTING);
                }
            }
            out.add(dest);
        }
        return out;
    }

    /**
     * True once any regular file turns up at any depth; a tree of empty folders counts as empty.
     */
    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    // aapt v1 rejects some aapt2-era library res: drop dirs newer than API 29, rewrite a few tags.
    static void copyFixed(Path res, Path target) throws IOException {
        // Matches an API qualifier as a whole segment: "values-v31" gives 31 and is skipped,
        // "drawable-v21" is kept, and a folder without one is always copied.
        Pattern version = Pattern.compile("-v(\\d+)(-|$)");
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String dir = f.getParent().getFileName().toString();
                Matcher vm = version.matcher(dir);
                if (vm.find() && Integer.parseInt(vm.group(1)) > 29) continue;
                Path out = target.resolve(res.relativize(f).toString());
                Files.createDirectories(out.getParent());
                // Only XML in values* folders is rewritten; everything else is copied byte for
                // byte.
                if (dir.startsWith("values") && f.toString().endsWith(".xml")) {
                    Files.writeString(out, fixValues(Files.readString(f)));
                } else {
                    Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static String fixValues(String xml) {
        // Drops format from an attr naming an android: attribute, with format written before name
        // here or after it on the next line; <attr format="color" name="android:textColor" becomes
        // <attr name="android:textColor". Only these exact spellings with single spaces match.
        xml = xml.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
        xml = xml.replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // <dimen name="w">50%</dimen> becomes <item name="w" type="dimen">50%</item>.
        xml = xml.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
        return xml;
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse path order puts every child before its parent folder, so each folder is
            // empty when deleted; a missing path is a no-op.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
