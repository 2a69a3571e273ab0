#!/usr/bin/env python3
"""Lay out the sources that the build compiles: target/app-src mirrors src/main/java by symbolic links,
less the files that the pom leaves out (property app.excludes: paths under src/main/java, one per line).
Run by the pom in generate-sources."""
import os, shutil, sys

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(BASE, 'src', 'main', 'java')
OUT = os.path.join(BASE, 'target', 'app-src')

excluded = set(' '.join(sys.argv[1:]).split())
shutil.rmtree(OUT, ignore_errors=True)
for root, _, files in os.walk(SRC):
    rel_dir = os.path.relpath(root, SRC)
    for f in files:
        rel = os.path.normpath(os.path.join(rel_dir, f))
        if rel in excluded or any(rel.startswith(e.rstrip('/') + '/') for e in excluded):
            continue
        os.makedirs(os.path.join(OUT, rel_dir), exist_ok=True)
        os.symlink(os.path.join(root, f), os.path.join(OUT, rel))
