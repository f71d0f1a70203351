#!/usr/bin/env python3
"""Writes the flat dependency list of pom.xml (profile `flat`) from the declared one.

Maven cannot take AAR dependencies transitively here: androidx and KMP POMs name AAR-only
artifacts as jars and point at KMP roots. This resolves the tree of the `declared` profile,
keeps the newest version of each artifact (conflict losers included), types each by its POM's packaging (aar or jar),
drops KMP roots whose -android or -jvm artifact is in the tree, and writes every artifact with
its transitive dependencies excluded. Run it after changing the declared dependencies.
"""
import os, re, subprocess, sys

top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
repo = os.path.expanduser("~/.m2/repository")
tree = os.path.join(top, "target", "tree.txt")
os.makedirs(os.path.dirname(tree), exist_ok=True)
run = subprocess.run(["mvn", "-B", "-q", "-Pdeclared", "dependency:tree", "-Dverbose", "-DoutputFile=" + tree],
                     cwd=top, capture_output=True, text=True)
if run.returncode:
    sys.exit(run.stdout + run.stderr)

def key(v):
    return [(0, int(x), "") if x.isdigit() else (1, 0, x) for x in re.split(r"[.\-]", v)]

def packaging(g, a, v):
    pom = os.path.join(repo, g.replace(".", "/"), a, v, "%s-%s.pom" % (a, v))
    if not os.path.exists(pom):
        return None
    m = re.search(r"<packaging>([\w-]+)</packaging>", open(pom, errors="replace").read())
    return m.group(1) if m else "jar"

found = {}
for line in open(tree).readlines()[1:]:
    m = re.search(r"([\w.\-]+):([\w.\-]+):(\w+):([\w.\-]+):(\w+)", line)
    if m:
        g, a, _, v, scope = m.groups()
        found.setdefault((g, a), {"versions": set(), "scopes": set()})
        found[(g, a)]["versions"].add(v)
        found[(g, a)]["scopes"].add(scope)

entries = []
for (g, a), info in sorted(found.items()):
    # Nordic's BLE `client` is no KMP root: `client-android` is a separate module of it
    if ((g, a + "-android") in found or (g, a + "-jvm") in found) and (g, a) != ("no.nordicsemi.android.kotlin.ble", "client"):
        continue
    # Guava's "9999.0-empty-to-avoid-conflict-with-guava" is a placeholder without classes.
    versions = sorted((v for v in info["versions"] if packaging(g, a, v) and "empty-to-avoid" not in v), key=key)
    if not versions:
        print("not served: %s:%s %s" % (g, a, " ".join(sorted(info["versions"]))))
        continue
    v = versions[-1]
    kind = packaging(g, a, v)
    if kind == "pom":
        continue
    scopes = info["scopes"]
    scope = "provided" if "provided" in scopes else ("test" if scopes == {"test"} else None)
    entries.append("        <dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version>%s%s"
                   "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
                   % (g, a, v, "<type>aar</type>" if kind == "aar" else "",
                      "<scope>%s</scope>" % scope if scope else ""))

pom = os.path.join(top, "pom.xml")
text = open(pom).read()
text = re.sub(r"(        <!-- flat -->\n).*?(      </dependencies>)",
              lambda m: m.group(1) + "\n".join(entries) + "\n" + m.group(2), text, flags=re.S)
open(pom, "w").write(text)
print("flat: %d dependencies" % len(entries))
