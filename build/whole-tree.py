#!/usr/bin/env python3
"""Compiles the whole tree, the files of build/not-in-build.txt too, and prints the number of errors and
the files that have them, per top folder. It never fails on compile errors: it measures what is left.
Full compiler output: target/whole-tree/kotlinc.log and javac.log.
Use: python3 build/whole-tree.py [--quiet] (with --quiet only the counts per top folder)."""
import collections, glob, os, re, subprocess, sys

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
import prepare

ROOT, T = prepare.ROOT, prepare.T
OUT = os.path.join(T, "whole-tree")


def maven_classpath():
    cp_file = os.path.join(OUT, "classpath.txt")
    if os.path.exists(cp_file):
        os.remove(cp_file)
    subprocess.run(["mvn", "-q", "initialize", "dependency:build-classpath", "-DincludeScope=compile",
                    "-Dmdep.outputFile=" + cp_file],
                   cwd=ROOT, check=True)
    return open(cp_file).read().strip()


def kotlin_compiler():
    repo = os.path.expanduser("~/.m2/repository")
    version = re.search(r"<kotlin.version>([^<]+)<", open(os.path.join(ROOT, "pom.xml")).read()).group(1)
    subprocess.run(["mvn", "-q", "dependency:get", f"-Dartifact=org.jetbrains.kotlin:kotlin-compiler-embeddable:{version}"],
                   cwd=ROOT, check=True)
    jars = glob.glob(f"{repo}/org/jetbrains/kotlin/kotlin-*/{version}/kotlin-*-{version}.jar")
    jars = [j for j in jars if re.search(r"kotlin-(compiler-embeddable|stdlib|script-runtime|daemon-embeddable)-", j)]
    for pattern in ("org/jetbrains/kotlin/kotlin-reflect/*/*.jar", "org/jetbrains/intellij/deps/trove4j/*/*.jar",
                    "org/jetbrains/annotations/13.0/*.jar", "org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/*/*.jar"):
        found = sorted(glob.glob(os.path.join(repo, pattern)))
        jars += found[-1:]
    return ":".join(jars)


def run(cmd, log):
    with open(log, "w") as f:
        subprocess.run(cmd, cwd=ROOT, stdout=f, stderr=subprocess.STDOUT)
    return open(log, encoding="utf-8", errors="replace").read()


def original(path):
    path = os.path.realpath(path)
    for root in prepare.SOURCE_ROOTS:
        base = os.path.join(ROOT, root) + os.sep
        if path.startswith(base):
            return os.path.relpath(path, ROOT)
    return os.path.relpath(path, ROOT)


def top_folder(rel):
    for root in prepare.SOURCE_ROOTS:
        if rel.startswith(root + "/"):
            parts = rel[len(root) + 1:].split("/")
            depth = 2 if parts[0] in ("com", "cn") and len(parts) > 2 else 1
            return root + "/" + "/".join(parts[:depth])
    return rel.split("/")[0]


def main():
    os.makedirs(OUT, exist_ok=True)
    cp = maven_classpath() + ":" + os.path.join(T, "classes")
    src = os.path.join(T, "whole-src")
    prepare.source_set(src, prepare.listed("left-out.txt"))
    r_src = os.path.join(T, "generated-sources", "r")
    errors = collections.Counter()

    kt = run(["java", "-Xmx6g", "-cp", kotlin_compiler(), "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler",
              "-d", os.path.join(OUT, "kt-classes"), "-cp", cp, "-jvm-target", "17", "-no-stdlib", "-no-reflect",
              "-nowarn", src, r_src], os.path.join(OUT, "kotlinc.log"))
    for m in re.finditer(r"^(\S+\.(?:kt|java)):\d+:\d+: error:", kt, re.M):
        errors[original(os.path.join(ROOT, m.group(1)))] += 1

    files = [os.path.join(d, f) for top in (src, r_src) for d, _, fs in os.walk(top) for f in fs if f.endswith(".java")]
    with open(os.path.join(OUT, "sources.txt"), "w") as f:
        f.write("\n".join(files))
    jv = run(["javac", "-J-Xmx8g", "-d", os.path.join(OUT, "java-classes"), "-cp", cp + ":" + os.path.join(OUT, "kt-classes"),
              "-proc:none", "-nowarn", "-encoding", "UTF-8", "-Xmaxerrs", "1000000", "--release", "17",
              "@" + os.path.join(OUT, "sources.txt")], os.path.join(OUT, "javac.log"))
    for m in re.finditer(r"^(/\S+\.java):\d+: error:", jv, re.M):
        errors[original(os.path.join(ROOT, m.group(1)))] += 1

    per_top = collections.defaultdict(list)
    for f, n in errors.items():
        per_top[top_folder(f)].append((f, n))
    total = sum(errors.values())
    print(f"whole tree: {total} errors in {len(errors)} files")
    for top in sorted(per_top, key=lambda t: -sum(n for _, n in per_top[t])):
        items = per_top[top]
        print(f"{sum(n for _, n in items):7d} errors {len(items):5d} files  {top}")
        if "--quiet" not in sys.argv:
            for f, n in sorted(items):
                print(f"         {n:5d}  {f}")


if __name__ == "__main__":
    main()
