#!/usr/bin/env python3
"""Finishes a jarjar relocation for Kotlin classes: jarjar moves the class references, but the
names in Kotlin's @Metadata (and other string constants) still say the old package, so kotlinc
looks for classes that are no longer there. Rewrites OLD to NEW in every CONSTANT_Utf8 entry of
every class in the jar, in place.
Usage: relocate-strings.py JAR OLD NEW   (slash form, e.g. com/chad/library/ com/lorlezo/library/)"""
import os, struct, sys, zipfile, shutil, tempfile

SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}

def rewrite(data, pairs):
    out = bytearray(data[:10])
    count = struct.unpack('>H', data[8:10])[0]
    i, pos = 1, 10
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = struct.unpack('>H', data[pos + 1:pos + 3])[0]
            s = data[pos + 3:pos + 3 + n]
            for old, new in pairs:
                s = s.replace(old, new)
            out += bytes([1]) + struct.pack('>H', len(s)) + s
            pos += 3 + n
        else:
            size = SIZES[tag]
            out += data[pos:pos + 1 + size]
            pos += 1 + size
            if tag in (5, 6):
                i += 1
        i += 1
    out += data[pos:]
    return bytes(out)

def main(jar, old, new):
    pairs = [(old.encode(), new.encode()), (old.replace('/', '.').encode(), new.replace('/', '.').encode())]
    tmp = tempfile.NamedTemporaryFile(delete=False, suffix='.jar').name
    with zipfile.ZipFile(jar) as zin, zipfile.ZipFile(tmp, 'w', zipfile.ZIP_DEFLATED) as zout:
        for info in zin.infolist():
            data = zin.read(info.filename)
            if info.filename.endswith('.class'):
                data = rewrite(data, pairs)
            zout.writestr(info, data)
    shutil.move(tmp, jar)
    os.chmod(jar, 0o644)

if __name__ == '__main__':
    main(*sys.argv[1:4])
