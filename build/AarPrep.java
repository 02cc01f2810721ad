/*
 * Runs in one of two modes picked by the first argument. By default, main loads every type/name id
 * from the app's R.java into ids. It then opens each AAR under each root, unpacks its jars into
 * that root's classes directory through explode, and groups all R.txt lines by manifest package.
 * Finally it writes one R.java per package, sending every plain id and every styleable array slot
 * through idFor. The ids, typeIdx and nextEntry maps are shared across all packages, so a
 * type/name keeps one value everywhere. With --strings, only strings runs and no R.java is
 * written.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Writes R.java for each unpacked AAR (dir with R.txt + AndroidManifest.xml), giving every
 * (type,name) one unique non-final 0x7eTTEEEE id shared by all packages, like a merged R.
 * An id that the app's own R.java (written by aapt) already holds is taken from it, so a view tag
 * that the app sets and a library reads is one id.
 * Usage: java AarPrep.java OUT_DIR APP_R_JAVA AAR_ROOT=CLASSES_OUT [AAR_ROOT=CLASSES_OUT...]
 */
public class AarPrep {
  public static void main(String[] args) throws Exception {
    // --strings takes OUT_RES and then AAR_DIR, and main returns before any R.java work, so the
    // two modes share no state.
    if (args[0].equals("--strings")) { strings(Paths.get(args[1]), Paths.get(args[2])); return; }
    Path out = Paths.get(args[0]);
    Map<String, Integer> typeIdx = new LinkedHashMap<>();
    Map<String, Integer> ids = new HashMap<>();
    Map<String, Integer> nextEntry = new HashMap<>();
    Map<String, List<String>> byPkg = new TreeMap<>();
    Pattern pkgP = Pattern.compile("package=\"([^\"]+)\"");
    String appType = null;
    // A line matching "class X {" sets the current type, and each later "int name=0x..." (no
    // spaces, lowercase hex) is stored as X/name. For example, inside "class id {", "int
    // tag=0x7f080001;" stores id/tag as 0x7f080001.
    for (String line : Files.readAllLines(Paths.get(args[1]))) {
      Matcher t = Pattern.compile("class (\\w+) \\{").matcher(line);
      Matcher f = Pattern.compile("int (\\w+)=0x([0-9a-f]+);").matcher(line);
      if (t.find()) appType = t.group(1);
      else if (f.find()) ids.put(appType + "/" + f.group(1), Integer.parseUnsignedInt(f.group(2), 16));
    }
    for (int i = 2; i < args.length; i++) {
      // Split at the first '=' only, so the classes path may itself contain '='. A root that is
      // not a directory is skipped without creating its output.
      String[] pair = args[i].split("=", 2);
      Path aarDir = Paths.get(pair[0]), classesOut = Paths.get(pair[1]);
      if (!Files.isDirectory(aarDir)) continue;
      Files.createDirectories(classesOut);
      List<Path> aars = new ArrayList<>();
      try (DirectoryStream<Path> ds = Files.newDirectoryStream(aarDir, "*.aar")) { ds.forEach(aars::add); }
      // Sorting fixes which jar's copy of a class wins in explode, and the order in which R.txt
      // lines, and so new ids, are taken.
      Collections.sort(aars);
      for (Path aar : aars) {
        String manifest = null; List<String> rtxt = null;
        try (ZipFile z = new ZipFile(aar.toFile())) {
          for (Enumeration<? extends ZipEntry> en = z.entries(); en.hasMoreElements();) {
            ZipEntry ze = en.nextElement();
            String n = ze.getName();
            if (n.equals("AndroidManifest.xml")) manifest = new String(z.getInputStream(ze).readAllBytes(), "UTF-8");
            else if (n.equals("R.txt")) rtxt = Arrays.asList(new String(z.getInputStream(ze).readAllBytes(), "UTF-8").split("\\R"));
            else if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
              try (ZipInputStream jar = new ZipInputStream(z.getInputStream(ze))) { explode(jar, classesOut); }
            }
          }
        }
        // An AAR lacking a manifest, an R.txt or a package attribute has still had its jars
        // unpacked above, but it adds nothing to any R.java.
        if (manifest == null || rtxt == null) continue;
        Matcher m = pkgP.matcher(manifest);
        if (!m.find()) continue;
        // AARs that share a package append to one list, so they produce one R.java, and repeated
        // names collapse in the TreeMaps below.
        byPkg.computeIfAbsent(m.group(1), k -> new ArrayList<>()).addAll(rtxt);
      }
    }
    for (Map.Entry<String, List<String>> e : byPkg.entrySet()) {
      String pkg = e.getKey();
      // type -> (name -> java decl)
      Map<String, Map<String, String>> types = new TreeMap<>();
      Map<String, TreeMap<Integer, String>> styleChildren = new HashMap<>();
      Set<String> styleables = new TreeSet<>();
      for (String line : e.getValue()) {
        // R.txt lines are "kind type name value". The limit of 4 keeps an array value like "{
        // 0x7f010000, 0x7f010001 }" whole in p[3], and shorter lines are skipped.
        String[] p = line.trim().split("\\s+", 4);
        if (p.length < 4) continue;
        String kind = p[0], type = p[1], name = p[2];
        // For int[] lines only the name is kept. Their listed value is ignored, and the array is
        // rebuilt below from the child index lines.
        if (kind.equals("int[]")) { styleables.add(name); continue; }
        // Styleable children hold indices into their parent array, so their R.txt value is copied
        // as is and no id is allocated.
        if (type.equals("styleable")) {
          // child index: find parent by longest styleable prefix later
          types.computeIfAbsent("styleable", k -> new TreeMap<>())
               .put(name, "public static int " + name + " = " + p[3] + ";");
          continue;
        }
        int id = idFor(type, name, typeIdx, ids, nextEntry);
        types.computeIfAbsent(type, k -> new TreeMap<>())
             .put(name, "public static int " + name + " = 0x" + Integer.toHexString(id) + ";");
      }
      // styleable arrays: children named Parent_attr with index value
      for (String s : styleables) {
        TreeMap<Integer, String> kids = new TreeMap<>();
        for (String line : e.getValue()) {
          String[] p = line.trim().split("\\s+", 4);
          // The whole line list is rescanned for each styleable. For s = Foo, the line "int
          // styleable Foo_bar 1" puts 1 -> bar in kids.
          if (p.length == 4 && p[0].equals("int") && p[1].equals("styleable") && p[2].startsWith(s + "_")) {
            String attr = p[2].substring(s.length() + 1);
            // ambiguous prefix (e.g. Foo vs Foo_Bar) is tolerated: indices just need to exist
            try { kids.putIfAbsent(Integer.decode(p[3]), attr); } catch (NumberFormatException ignore) {}
          }
        }
        StringBuilder arr = new StringBuilder("public static int[] " + s + " = { ");
        // The length is the highest index plus one, and missing indices become 0x0. For example,
        // indices 0 and 2 give three slots with 0x0 in the middle, while no children give an empty
        // array.
        int n = kids.isEmpty() ? 0 : kids.lastKey() + 1;
        for (int i = 0; i < n; i++) {
          String attr = kids.get(i);
          // Children named android_ are framework attributes and are written as 0. Every other
          // child gets the shared attr id, which is allocated if neither the app nor an earlier
          // package holds it.
          int v = (attr == null || attr.startsWith("android_")) ? 0 : idFor("attr", attr, typeIdx, ids, nextEntry);
          arr.append(i == 0 ? "" : ", ").append("0x").append(Integer.toHexString(v));
        }
        arr.append(" };");
        // The "[]" suffix keeps the array and a child of the same name from overwriting each other
        // in the map.
        types.computeIfAbsent("styleable", k -> new TreeMap<>()).put(s + "[]", arr.toString());
      }
      // Fields carry no final, so javac does not treat them as compile-time constants to inline
      // into code built against this R.
      StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n  private R() {}\n");
      for (Map.Entry<String, Map<String, String>> t : types.entrySet()) {
        sb.append("  public static final class ").append(t.getKey()).append(" {\n    private ")
          .append(t.getKey()).append("() {}\n");
        for (String d : t.getValue().values()) sb.append("    ").append(d).append('\n');
        sb.append("  }\n");
      }
      sb.append("}\n");
      // Dots become directories, so package a.b is written to OUT/a/b/R.java.
      Path f = out.resolve(pkg.replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      Files.writeString(f, sb.toString());
    }
    System.out.println("AarPrep: wrote R.java for " + byPkg.size() + " packages into " + out);
  }

  /**
   * Library strings (which Compose looks up at run time) for aapt to link into the app's
   * resources: every string and plurals of the AARs in AAR_DIR, first one of a name wins, written
   * to OUT_RES/values[-qualifier]/lib_strings.xml. Usage: java AarPrep.java --strings OUT_RES AAR_DIR
   */
  static void strings(Path outRes, Path aarDir) throws IOException {
    // Matches a self-closing or full string/plurals element. DOTALL lets a body span lines, the
    // lazy .*? stops at the first closing tag, and \1 demands the same tag name.
    Pattern entry = Pattern.compile("<(string|plurals)\\s+name=\"([^\"]+)\"[^>]*?(/>|>.*?</\\1>)", Pattern.DOTALL);
    // Keyed by values directory name and then by resource name. Both are TreeMaps, so output
    // directories and entries come out sorted.
    Map<String, Map<String, String>> byDir = new TreeMap<>();
    List<Path> aars = new ArrayList<>();
    try (DirectoryStream<Path> ds = Files.newDirectoryStream(aarDir, "*.aar")) { ds.forEach(aars::add); }
    Collections.sort(aars);
    for (Path aar : aars) {
      try (ZipFile z = new ZipFile(aar.toFile())) {
        for (Enumeration<? extends ZipEntry> en = z.entries(); en.hasMoreElements();) {
          ZipEntry ze = en.nextElement();
          // Only XML files directly inside a res/values* directory are read. Other resource
          // folders are ignored.
          Matcher d = Pattern.compile("res/(values[^/]*)/[^/]+\\.xml").matcher(ze.getName());
          if (!d.matches()) continue;
          String text = new String(z.getInputStream(ze).readAllBytes(), "UTF-8");
          Matcher ns = Pattern.compile("xmlns:(\\w+)=\"([^\"]+)\"").matcher(text);
          Map<String, String> prefixes = new HashMap<>(); // the file's prefix -> xliff or tools
          while (ns.find()) prefixes.put(ns.group(1), ns.group(2).contains("xliff") ? "xliff" : "tools");
          Matcher m = entry.matcher(text);
          Map<String, String> dir = byDir.computeIfAbsent(d.group(1), k -> new TreeMap<>());
          while (m.find()) {
            String s = m.group();
            for (Map.Entry<String, String> p : prefixes.entrySet())
              s = s.replaceAll("(</?|\\s)" + p.getKey() + ":", "$1" + p.getValue() + ":");
            // The first AAR in sorted order, and the first file within it, wins a name that
            // repeats in the same directory.
            dir.putIfAbsent(m.group(2), s);
          }
        }
      }
    }
    for (Map.Entry<String, Map<String, String>> e : byDir.entrySet()) {
      Path f = outRes.resolve(e.getKey()).resolve("lib_strings.xml");
      Files.createDirectories(f.getParent());
      // Copied entries are joined unchanged, in name order, inside one resources element per
      // directory.
      Files.writeString(f, "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources xmlns:xliff=\"urn:oasis:names:tc:xliff:document:1.2\" xmlns:tools=\"http://schemas.android.com/tools\">\n"
          + String.join("\n", e.getValue().values()) + "\n</resources>\n");
    }
  }

  static void explode(ZipInputStream jar, Path out) throws IOException {
    for (ZipEntry e; (e = jar.getNextEntry()) != null;) {
      if (e.isDirectory()) continue;
      String n = e.getName();
      // Directories, the jar manifest and .SF/.RSA/.DSA signature files are not copied.
      if (n.equals("META-INF/MANIFEST.MF") || n.endsWith(".SF") || n.endsWith(".RSA") || n.endsWith(".DSA")) continue;
      Path f = out.resolve(n).normalize();
      // normalize plus startsWith drops any entry whose name resolves outside out, such as one
      // with ../ segments.
      if (!f.startsWith(out)) continue;
      if (Files.exists(f)) continue; // first one wins, like a class path
      Files.createDirectories(f.getParent());
      // Files.copy reads only the current entry from the ZipInputStream, so the loop can continue
      // with the next entry.
      Files.copy(jar, f);
    }
  }

  static int idFor(String type, String name, Map<String, Integer> typeIdx, Map<String, Integer> ids,
                   Map<String, Integer> nextEntry) {
    String key = type + "/" + name;
    Integer id = ids.get(key);
    // An id already known, from the app or an earlier call, is returned without touching typeIdx
    // or nextEntry.
    if (id != null) return id;
    int t = typeIdx.computeIfAbsent(type, k -> typeIdx.size() + 1);
    int entry = nextEntry.merge(type, 1, Integer::sum) - 1;
    // Type numbers start at 1 in first-request order, and entries start at 0 per type. If attr is
    // the first type asked for, its first two new names get 0x7e010000 and 0x7e010001.
    id = 0x7e000000 | (t << 16) | entry; // 0x7e: never collides with the app's own aapt ids (0x7f)
    ids.put(key, id);
    return id;
  }
}
