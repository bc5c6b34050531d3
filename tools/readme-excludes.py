#!/usr/bin/env python3
"""Prints the README's list of the files that build-excludes.txt keeps out of the build, by folder."""
import collections, sys
sections, current = collections.OrderedDict(), None
for line in open(sys.argv[1] if len(sys.argv) > 1 else "build-excludes.txt"):
    line = line.strip()
    if line.startswith("# ---"):
        current = line[5:].strip(); sections[current] = collections.OrderedDict()
    elif line and not line.startswith("#") and current:
        folder, _, name = line.rpartition("/")
        sections[current].setdefault(folder, []).append(name)
for title, folders in sections.items():
    print(f"\n### {title.split(':')[0].strip().capitalize()}\n")
    for folder, names in folders.items():
        print(f"- `{folder}/`: " + ", ".join(names))
