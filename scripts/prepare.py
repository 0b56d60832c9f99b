#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

1. Copies src/main/java and stubs/ into target/src-build, leaving out the held-out globs given as arguments.
2. Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes into target/classes
   (androidx.test ones into target/test-classes), their res/ into target/aar/<name>/res, rewritten for aapt v1.
3. Runs Debian's aapt on src/main/res with the AARs' res/, writes R classes for the app and every library
   package into target/classes, the resources apk to target/resources.ap_, and Robolectric's
   com/android/tools/test_config.properties into target/test-classes.
"""
import fnmatch
import hashlib
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
SRC_BUILD = os.path.join(TARGET, "src-build")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.midevan.clientmdm"


def copy_sources(held_out):
    shutil.rmtree(SRC_BUILD, ignore_errors=True)
    kept = 0
    for top in ("src/main/java", "stubs"):
        base = os.path.join(ROOT, top)
        for folder, _, names in os.walk(base):
            for name in names:
                if not name.endswith((".java", ".kt")):
                    continue
                path = os.path.join(folder, name)
                rel = os.path.relpath(path, ROOT)
                if any(fnmatch.fnmatch(rel, glob) for glob in held_out):
                    continue
                out = os.path.join(SRC_BUILD, os.path.relpath(path, base))
                os.makedirs(os.path.dirname(out), exist_ok=True)
                shutil.copyfile(path, out)
                kept += 1
    print(f"prepare: {kept} source files in the build")


def rewrite_values(text, macros):
    text = re.sub(r"<id name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<id name=\"([^\"]+)\"\s*>([^<]*)</id>", r'<item type="id" name="\1">\2</item>', text)
    text = re.sub(r"<attr ([^>]*)>", lambda m: "<attr " + re.sub(r"\s*format=\"[^\"]*\"", "", m.group(1)) + ">"
                  if "name=\"android:" in m.group(1) else m.group(0), text)
    text = re.sub(r"<macro name=\"[^\"]+\">[^<]*</macro>", "", text)
    text = re.sub(r"<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    return text


def rewrite_any(text, macros):
    text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
    text = re.sub(r"\s+android:lStar=\"[^\"]*\"", "", text)
    text = text.replace('"@id/', '"@+id/')
    return text


def unpack_aars():
    aars = os.path.join(TARGET, "aars")
    res_dirs, packages = [], set()
    macros = {}
    if not os.path.isdir(aars):
        return res_dirs, packages
    for aar in sorted(os.listdir(aars)):
        name = aar[:-4]
        out = os.path.join(TARGET, "aar", name)
        with zipfile.ZipFile(os.path.join(aars, aar)) as z:
            names = z.namelist()
            if not os.path.exists(os.path.join(out, ".unpacked")):
                z.extractall(out)
            if "AndroidManifest.xml" in names:
                manifest = z.read("AndroidManifest.xml").decode("utf-8")
                m = re.search(r"package=\"([^\"]+)\"", manifest)
                if m and any(n.startswith("res/") and not n.endswith("/") for n in names):
                    packages.add(m.group(1))
        classes_out = os.path.join(TARGET, "test-classes" if name.startswith("androidx.test") else "classes")
        if not os.path.exists(os.path.join(out, ".unpacked")):
            jars = [os.path.join(out, "classes.jar")]
            libs = os.path.join(out, "libs")
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as j:
                        for entry in j.namelist():
                            if entry.endswith(".class") or entry.startswith("META-INF/") and entry.endswith(".kotlin_module"):
                                j.extract(entry, classes_out)
        res = os.path.join(out, "res")
        if os.path.isdir(res):
            for folder, _, files in os.walk(res):
                for f in files:
                    if f.endswith(".xml"):
                        for mm in re.finditer(r"<macro name=\"([^\"]+)\">([^<]*)</macro>", open(os.path.join(folder, f), encoding="utf-8").read()):
                            macros[mm.group(1)] = mm.group(2).strip()
            res_dirs.append(res)
        open(os.path.join(out, ".unpacked"), "w").close()
    for res in res_dirs:
        marker = os.path.join(os.path.dirname(res), ".rewritten")
        if os.path.exists(marker):
            continue
        for folder, _, files in os.walk(res):
            for f in files:
                if not f.endswith(".xml"):
                    continue
                path = os.path.join(folder, f)
                text = open(path, encoding="utf-8").read()
                new = rewrite_any(text, macros)
                if os.path.basename(folder).startswith("values"):
                    new = rewrite_values(new, macros)
                if new != text:
                    open(path, "w", encoding="utf-8").write(new)
        fix_system_colours(res)
        open(marker, "w").close()
    return res_dirs, packages


def fix_system_colours(res):
    """Colours that name @android:color/system_* (API 31+, not in aapt's framework) point at their baseline twin."""
    defined = set(re.findall(r"<color name=\"([^\"]+)\"", open(os.path.join(res, "values", "values.xml"), encoding="utf-8").read())) \
        if os.path.exists(os.path.join(res, "values", "values.xml")) else set()

    def twin(name):
        base = name.replace("dynamic_", "", 1)
        return base if base in defined else base.replace("neutral_variant", "neutral")
    for folder, _, files in os.walk(res):
        for f in files:
            path = os.path.join(folder, f)
            if not f.endswith(".xml") or "@android:color/system_" not in open(path, encoding="utf-8").read():
                continue
            text = open(path, encoding="utf-8").read()
            if os.path.basename(folder).startswith("values"):
                text = re.sub(r"<color name=\"([^\"]+)\">@android:color/system_[a-z_0-9]+</color>",
                              lambda m: f'<color name="{m.group(1)}">@color/{twin(m.group(1))}</color>', text)
            else:
                text = re.sub(r"@android:color/system_[a-z_0-9]+", "@color/" + twin(f[:-4]), text)
            open(path, "w", encoding="utf-8").write(text)


def run_aapt(res_dirs, packages):
    # The project's common module reads the same resources through its own R.
    packages = packages | {"com.midevan.common"}
    gen = os.path.join(TARGET, "generated-r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"),
           "-I", FRAMEWORK, "-J", gen, "-F", os.path.join(TARGET, "resources.ap_")]
    app_res = os.path.join(ROOT, "src/main/res")
    nav_graphs = sorted(os.listdir(os.path.join(app_res, "navigation"))) if os.path.isdir(os.path.join(app_res, "navigation")) else []
    if nav_graphs:
        # aapt v1 has no navigation type: the app's res is staged with the graphs as xml resources.
        staged = os.path.join(TARGET, "app-res")
        shutil.rmtree(staged, ignore_errors=True)
        shutil.copytree(app_res, staged, ignore=lambda d, names: ["navigation"] if d == app_res else [])
        os.makedirs(os.path.join(staged, "xml"), exist_ok=True)
        for f in nav_graphs:
            text = open(os.path.join(app_res, "navigation", f), encoding="utf-8").read()
            open(os.path.join(staged, "xml", f), "w", encoding="utf-8").write(text.replace("@navigation/", "@xml/"))
        app_res = staged
    if os.path.isdir(app_res):
        cmd += ["-S", app_res]
    for res in res_dirs:
        cmd += ["-S", res]
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    subprocess.run(cmd, check=True)
    app_r = os.path.join(gen, *APP_PACKAGE.split("."), "R.java")
    r_text = open(app_r, encoding="utf-8").read()
    if nav_graphs:
        # R.navigation names the graphs' xml resources.
        names = [f[:-4] for f in nav_graphs]
        ids = re.findall(r"public static final int (" + "|".join(names) + r")=(0x[0-9a-f]+);", r_text.split("public static final class xml {")[1])
        fields = "".join(f"        public static final int {n}={v};\n" for n, v in ids)
        r_text = r_text.replace("public static final class xml {", "public static final class navigation {\n" + fields + "    }\n    public static final class xml {", 1)
        open(app_r, "w", encoding="utf-8").write(r_text)
    stamp = os.path.join(TARGET, "r.sha")
    digest = hashlib.sha1((r_text + " ".join(sorted(packages))).encode()).hexdigest()
    if not os.path.exists(stamp) or open(stamp).read() != digest:
        # The R classes are compiled once here, not with the sources: 60 copies would slow every build.
        out_dir = os.path.join(TARGET, "r-src")
        shutil.rmtree(out_dir, ignore_errors=True)
        files = []
        for package in sorted(packages | {APP_PACKAGE}):
            out = os.path.join(out_dir, *package.split("."), "R.java")
            os.makedirs(os.path.dirname(out), exist_ok=True)
            open(out, "w", encoding="utf-8").write(r_text.replace(f"package {APP_PACKAGE};", f"package {package};", 1))
            files.append(out)
        subprocess.run(["javac", "-nowarn", "--release", "17", "-J-Xmx2g", "-d", os.path.join(TARGET, "classes")] + files, check=True)
        open(stamp, "w").write(digest)
    config = os.path.join(TARGET, "test-classes", "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, "w") as f:
        f.write(f"android_merged_manifest={os.path.join(ROOT, 'src/main/AndroidManifest.xml')}\n")
        f.write(f"android_resource_apk={os.path.join(TARGET, 'resources.ap_')}\n")
        f.write(f"android_custom_package={APP_PACKAGE}\n")


def main():
    held_out = [g for arg in sys.argv[1:] for g in arg.split()]
    copy_sources(held_out)
    res_dirs, packages = unpack_aars()
    run_aapt(res_dirs, packages)


if __name__ == "__main__":
    main()
