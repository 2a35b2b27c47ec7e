#!/usr/bin/env python3
"""Does for the Maven build what Gradle's Android plugin would: lays out the source set (every file of
src/main/java and stubs/ but those in build/not-in-build.txt and build/left-out.txt) and links the resources
of src/main/res and of the AARs that Maven fetched into target/aars with aapt 1 (their classes go to
target/classes), into R classes and the
resource package that Robolectric loads. Maven runs it in the initialize phase."""
import glob, os, re, shutil, subprocess, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
SOURCE_ROOTS = ["src/main/java", "stubs"]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
GIVEN_R = "src/main/java/com/belnelin/drarelia/R.java"


def listed(name):
    path = os.path.join(ROOT, "build", name)
    if not os.path.exists(path):
        return set()
    with open(path) as f:
        return {l.strip() for l in f if l.strip() and not l.startswith("#")}


def source_set(out, skip):
    """Mirrors the source roots into out as symlinks, leaving out the paths in skip."""
    shutil.rmtree(out, ignore_errors=True)
    for root in SOURCE_ROOTS:
        base = os.path.join(ROOT, root)
        for dirpath, _, files in os.walk(base):
            for f in files:
                if not f.endswith((".java", ".kt")):
                    continue
                src = os.path.join(dirpath, f)
                if os.path.relpath(src, ROOT) in skip:
                    continue
                dst = os.path.join(out, os.path.relpath(src, base))
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                os.symlink(src, dst)


def aar_dirs():
    """Unpacks each AAR that Maven's copy-aars execution fetched into target/aar/NAME; returns the folders."""
    dirs = []
    for aar in sorted(glob.glob(os.path.join(T, "aars", "*.aar"))):
        d = os.path.join(T, "aar", os.path.basename(aar)[:-4])
        dirs.append(d)
        if os.path.exists(os.path.join(d, "AndroidManifest.xml")):
            continue
        with zipfile.ZipFile(aar) as z:
            z.extractall(d, [n for n in z.namelist() if n in ("classes.jar", "AndroidManifest.xml") or n.startswith("res/")])
        # aapt 1 rejects <id name="..."/> in values: write them as <item type="id">
        for v in glob.glob(os.path.join(d, "res", "values*", "*.xml")):
            text = open(v, encoding="utf-8").read()
            fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            if fixed != text:
                open(v, "w", encoding="utf-8").write(fixed)
    stamp = os.path.join(T, "aar", ".classes-stamp")
    names = "\n".join(["with kotlin_module"] + dirs)
    if not os.path.exists(stamp) or open(stamp).read() != names:
        for d in dirs:
            jar = os.path.join(d, "classes.jar")
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    # the .kotlin_module files let kotlinc find the libraries' top-level functions
                    z.extractall(os.path.join(T, "classes"), [n for n in z.namelist()
                                                              if not n.startswith("META-INF/") or n.endswith(".kotlin_module")])
        open(stamp, "w").write(names)
    return dirs


def defined_resources(res):
    """(type, name) of every resource that res defines."""
    out = set()
    for d in glob.glob(os.path.join(res, "*")):
        kind = os.path.basename(d).split("-")[0]
        for f in glob.glob(os.path.join(d, "*")):
            if kind != "values":
                out.add((kind, os.path.basename(f).split(".")[0]))
            if f.endswith(".xml"):
                text = open(f, encoding="utf-8").read()
                out.update(("id", n) for n in re.findall(r'@\+id/(\w+)', text))
                if kind == "values":
                    for tag, typ, name in re.findall(r'<(\w+)(?:\s+type="(\w+)")?\s+name="([\w.]+)"', text):
                        t = typ or {"string-array": "array", "integer-array": "array", "declare-styleable": None,
                                    "item": None}.get(tag, tag)
                        if t:
                            out.add((t, name))
    return out


def public_xml(res, out):
    """Pins the ids that the given R gives, for the resources that res defines."""
    given, kind = [], None
    for line in open(os.path.join(ROOT, GIVEN_R), encoding="utf-8"):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = m.group(1)
        m = re.match(r"\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);", line)
        if m and kind:
            given.append((kind, m.group(1), int(m.group(2), 0)))
    have = defined_resources(res)
    os.makedirs(os.path.join(out, "values"), exist_ok=True)
    with open(os.path.join(out, "values", "public.xml"), "w", encoding="utf-8") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for kind, name, value in given:
            if (kind, name) in have:
                if kind == "id":  # aapt 1 pins only ids that values define, not those of @+id
                    f.write(f'    <item type="id" name="{name}"/>\n')
                f.write(f'    <public type="{kind}" name="{name}" id="0x{value:08x}"/>\n')
        f.write("</resources>\n")


def aapt(aar_dirs, out=T):
    """R classes into out/generated-sources/r, the resource package into out/resources.ap_."""
    res = os.path.join(ROOT, "src/main/res")
    pub = os.path.join(out, "public-res")
    public_xml(res, pub)
    packages = sorted(listed("r-packages.txt"))
    libs = []
    for d in aar_dirs:
        m = re.search(r'package="([\w.]+)"', open(os.path.join(d, "AndroidManifest.xml"), encoding="utf-8").read())
        if os.path.isdir(os.path.join(d, "res")) and os.listdir(os.path.join(d, "res")):
            libs.append(os.path.join(d, "res"))
            packages.append(m.group(1))
    r_src = os.path.join(out, "generated-sources", "r")
    shutil.rmtree(r_src, ignore_errors=True)
    os.makedirs(r_src)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"),
           "-I", FRAMEWORK, "-J", r_src, "-F", os.path.join(out, "resources.ap_"),
           "--extra-packages", ":".join(packages), "-S", pub, "-S", res]
    for lib in libs:
        cmd += ["-S", lib]
    subprocess.run(cmd, check=True)


def test_config():
    d = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={ROOT}/src/main/AndroidManifest.xml\n")
        f.write(f"android_resource_apk={T}/resources.ap_\n")
        f.write("android_custom_package=com.belnelin.drarelia\n")


def main():
    os.makedirs(T, exist_ok=True)
    source_set(os.path.join(T, "build-src"), listed("left-out.txt") | listed("not-in-build.txt"))
    aapt(aar_dirs())
    test_config()


if __name__ == "__main__":
    main()
