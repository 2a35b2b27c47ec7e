#!/usr/bin/env python3
"""Compiles the whole tree, the files of build/not-in-build.txt too, and prints the number of errors and
the files that have them, per top folder. It never fails on compile errors: it measures what is left.

Use: python3 build/whole-tree.py [--quiet] [--out DIR] [--update-list]
  --quiet        only the counts per top folder
  --out DIR      where it works (default target/whole-tree); the compilers' full output is DIR/kotlinc.log
                 and DIR/javac.log. Two runs at once at most: a third waits for a free slot.
  --update-list  rewrites build/not-in-build.txt as the files that do not compile yet: it leaves out the
                 files with errors, and those that then fail, until the rest compiles.
It reads the AARs that `mvn initialize` fetched and unpacked into target/aar (run that once first)."""
import collections, fcntl, glob, os, re, shutil, subprocess, sys, time

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
import prepare

ROOT, T = prepare.ROOT, prepare.T
HEADER = ("# Source files not yet in the build: the build compiles every other file of src/main/java and stubs/.\n"
          "# python3 build/whole-tree.py --update-list rewrites this list; a file leaves it once it compiles.\n")


def arg(name, default=None):
    return sys.argv[sys.argv.index(name) + 1] if name in sys.argv else default


def slot():
    """Holds one of two lock files, so that at most two whole-tree compiles run at once."""
    os.makedirs(T, exist_ok=True)
    while True:
        for i in range(2):
            f = open(os.path.join(T, f".whole-tree-slot-{i}"), "w")
            try:
                fcntl.flock(f, fcntl.LOCK_EX | fcntl.LOCK_NB)
                return f
            except OSError:
                f.close()
        time.sleep(2)


def maven_classpath(out):
    cp_file = os.path.join(out, "classpath.txt")
    if os.path.exists(cp_file):
        os.remove(cp_file)
    subprocess.run(["mvn", "-q", "dependency:build-classpath", "-DincludeScope=compile",
                    "-Dmdep.outputFile=" + cp_file], cwd=ROOT, check=True, stdout=subprocess.DEVNULL)
    jars = glob.glob(os.path.join(T, "aar", "*", "classes.jar"))
    return ":".join([open(cp_file).read().strip()] + jars)


def kotlin_compiler():
    repo = os.path.expanduser("~/.m2/repository")
    version = re.search(r"<kotlin.version>([^<]+)<", open(os.path.join(ROOT, "pom.xml")).read()).group(1)
    subprocess.run(["mvn", "-q", "dependency:get", f"-Dartifact=org.jetbrains.kotlin:kotlin-compiler-embeddable:{version}"],
                   cwd=ROOT, check=True, stdout=subprocess.DEVNULL)
    jars = glob.glob(f"{repo}/org/jetbrains/kotlin/kotlin-*/{version}/kotlin-*-{version}.jar")
    jars = [j for j in jars if re.search(r"kotlin-(compiler-embeddable|stdlib|script-runtime|daemon-embeddable)-", j)]
    for pattern in ("org/jetbrains/kotlin/kotlin-reflect/*/*.jar", "org/jetbrains/intellij/deps/trove4j/*/*.jar",
                    "org/jetbrains/annotations/13.0/*.jar", "org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/*/*.jar"):
        jars += sorted(glob.glob(os.path.join(repo, pattern)))[-1:]
    return ":".join(jars)


def run(cmd, log):
    with open(log, "w") as f:
        subprocess.run(cmd, cwd=ROOT, stdout=f, stderr=subprocess.STDOUT)
    return open(log, encoding="utf-8", errors="replace").read()


def original(path):
    return os.path.relpath(os.path.realpath(os.path.join(ROOT, path)), ROOT)


def top_folder(rel):
    for root in prepare.SOURCE_ROOTS:
        if rel.startswith(root + "/"):
            parts = rel[len(root) + 1:].split("/")
            depth = 2 if parts[0] in ("com", "cn") and len(parts) > 2 else 1
            return root + "/" + "/".join(parts[:depth])
    return rel.split("/")[0]


def declared_classes(src):
    """Qualified class name -> file, for kotlinc's 'unresolved supertypes' errors, which name no file."""
    found = {}
    for d, _, fs in os.walk(src):
        for f in fs:
            text = open(os.path.join(d, f), encoding="utf-8", errors="replace").read()
            m = re.search(r"^\s*package\s+([\w.]+)", text, re.M)
            for c in re.findall(r"\b(?:class|interface|object|enum)\s+(\w+)", text):
                found.setdefault((m.group(1) + "." if m else "") + c, original(os.path.join(d, f)))
    return found


def compile_tree(out, cp, kotlinc, skip):
    """Compiles all but skip; returns the Counters of kotlinc's and of javac's errors per file."""
    src = os.path.join(out, "src")
    prepare.source_set(src, skip)
    r_src = os.path.join(out, "generated-sources", "r")
    kt_errors = collections.Counter()
    for classes in ("kt-classes", "java-classes"):  # no class of an earlier run may stand in
        shutil.rmtree(os.path.join(out, classes), ignore_errors=True)
    kt = run(["java", "-Xmx3g", "-cp", kotlinc, "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler",
              "-d", os.path.join(out, "kt-classes"), "-cp", cp, "-jvm-target", "17", "-no-stdlib", "-no-reflect",
              "-nowarn", "-Xnullability-annotations=@android.annotation:warn", src, r_src], os.path.join(out, "kotlinc.log"))
    for m in re.finditer(r"^(\S+\.(?:kt|java)):\d+:\d+: error:", kt, re.M):
        kt_errors[original(m.group(1))] += 1
    if re.search(r"^error: supertypes", kt, re.M):
        classes = declared_classes(src)
        for m in re.finditer(r"^\s+class ([\w.]+), unresolved supertypes", kt, re.M):
            name = m.group(1)
            while "." in name and name not in classes:
                name = name.rsplit(".", 1)[0]
            kt_errors[classes.get(name, "kotlinc")] += 1
    elif re.search(r"^error:", kt, re.M):
        kt_errors["kotlinc"] += 1
    errors = collections.Counter()
    files = [os.path.join(d, f) for top in (src, r_src) for d, _, fs in os.walk(top) for f in fs if f.endswith(".java")]
    with open(os.path.join(out, "sources.txt"), "w") as f:
        f.write("\n".join(files))
    jv = run(["javac", "-J-Xmx3g", "-d", os.path.join(out, "java-classes"), "-cp", cp + ":" + os.path.join(out, "kt-classes"),
              "-proc:none", "-nowarn", "-encoding", "UTF-8", "-Xmaxerrs", "1000000", "--release", "17",
              "@" + os.path.join(out, "sources.txt")], os.path.join(out, "javac.log"))
    for m in re.finditer(r"^(/\S+\.java):\d+: error:", jv, re.M):
        errors[original(m.group(1))] += 1
    if not errors and re.search(r"^\d+ errors?$", jv, re.M):
        errors["javac"] += 1
    return kt_errors, errors


def update_list(out, cp, kotlinc):
    skip = set(prepare.listed("left-out.txt"))
    while True:
        kt_errors, java_errors = compile_tree(out, cp, kotlinc, skip)
        # while kotlinc fails it writes no classes, and javac's errors are mostly follow-ups
        errors = kt_errors or java_errors
        if not errors:
            break
        if set(errors) <= {"kotlinc", "javac"}:
            sys.exit("whole-tree: a compiler fails without naming a file: see " + out)
        skip |= set(errors)
    pending = sorted(skip - prepare.listed("left-out.txt"))
    with open(os.path.join(ROOT, "build", "not-in-build.txt"), "w") as f:
        f.write(HEADER + "".join(p + "\n" for p in pending))
    print(f"build/not-in-build.txt: {len(pending)} files")


def main():
    out = os.path.abspath(arg("--out", os.path.join(T, "whole-tree")))
    os.makedirs(out, exist_ok=True)
    lock = slot()
    cp = maven_classpath(out)
    kotlinc = kotlin_compiler()
    aars = [d for d in sorted(glob.glob(os.path.join(T, "aar", "*"))) if os.path.exists(os.path.join(d, "AndroidManifest.xml"))]
    prepare.aapt(aars, out)
    if "--update-list" in sys.argv:
        update_list(out, cp, kotlinc)
        return
    kt_errors, errors = compile_tree(out, cp, kotlinc, prepare.listed("left-out.txt"))
    errors.update(kt_errors)
    lock.close()
    per_top = collections.defaultdict(list)
    for f, n in errors.items():
        per_top[top_folder(f)].append((f, n))
    print(f"whole tree: {sum(errors.values())} errors in {len(errors)} files")
    for top in sorted(per_top, key=lambda t: -sum(n for _, n in per_top[t])):
        items = per_top[top]
        print(f"{sum(n for _, n in items):7d} errors {len(items):5d} files  {top}")
        if "--quiet" not in sys.argv:
            for f, n in sorted(items):
                print(f"         {n:5d}  {f}")


if __name__ == "__main__":
    main()
