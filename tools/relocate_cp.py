#!/usr/bin/env python3
"""Rewrites class-file constant-pool strings in a jar: every UTF8 constant containing OLD (slash and
dot forms) gets NEW instead. jarjar leaves Kotlin @Metadata (d2 strings) and SourceDebugExtension
naming the old package; this finishes the relocation. Usage: relocate_cp.py in.jar out.jar OLD NEW (out may be in)"""
import os, struct, sys, zipfile

def fix_class(b, pairs):
    out = bytearray(b[:10]); n = struct.unpack('>H', b[8:10])[0]; i = 10; k = 1
    while k < n:
        tag = b[i]
        if tag == 1:
            ln = struct.unpack('>H', b[i+1:i+3])[0]; s = b[i+3:i+3+ln]
            for o, nw in pairs: s = s.replace(o, nw)
            out += bytes([1]) + struct.pack('>H', len(s)) + s; i += 3 + ln
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5, 18: 5, 19: 3, 20: 3}[tag]
            out += b[i:i+size]; i += size
            if tag in (5, 6): k += 1
        k += 1
    return bytes(out + b[i:])

src, dst, old, new = sys.argv[1:5]
pairs = [(old.replace('.', '/').encode(), new.replace('.', '/').encode()), (old.encode(), new.encode())]
tmp = dst + '.tmp'
with zipfile.ZipFile(src) as zi, zipfile.ZipFile(tmp, 'w', zipfile.ZIP_DEFLATED) as zo:
    for e in zi.infolist():
        data = zi.read(e)
        if e.filename.endswith('.class'): data = fix_class(data, pairs)
        zo.writestr(e, data)
os.replace(tmp, dst)
