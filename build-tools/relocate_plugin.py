#!/usr/bin/env python3
"""Makes kotlin-parcelize-compiler usable by kotlin-maven-plugin.

The published compiler plugin is built for kotlin-compiler-embeddable, whose IntelliJ classes
live under org.jetbrains.kotlin.com.intellij; kotlin-maven-plugin runs the plain
kotlin-compiler, where they are com.intellij. This rewrites those names in the class files'
constant pools. Usage: relocate_plugin.py IN.jar OUT.jar
(rewrite_utf8 also serves aapt_step.py's jetify step.)
"""
import struct
import sys
import zipfile

OLD, NEW = b'org/jetbrains/kotlin/com/intellij/', b'com/intellij/'
OLD_DOT, NEW_DOT = b'org.jetbrains.kotlin.com.intellij.', b'com.intellij.'
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4,
         18: 4, 19: 2, 20: 2}


def rewrite_utf8(data, fn):
    """Returns the class file with fn applied to each Utf8 constant (bytes -> bytes)."""
    count = struct.unpack('>H', data[8:10])[0]
    out = [data[:10]]
    pos, i = 10, 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = struct.unpack('>H', data[pos + 1:pos + 3])[0]
            s = fn(data[pos + 3:pos + 3 + n])
            out.append(bytes([1]) + struct.pack('>H', len(s)) + s)
            pos += 3 + n
        else:
            size = SIZES[tag]
            out.append(data[pos:pos + 1 + size])
            pos += 1 + size
            if tag in (5, 6):
                i += 1
        i += 1
    out.append(data[pos:])
    return b''.join(out)


def relocate_class(data):
    return rewrite_utf8(data, lambda s: s.replace(OLD, NEW).replace(OLD_DOT, NEW_DOT))


def main(src, dst):
    with zipfile.ZipFile(src) as zin, zipfile.ZipFile(dst, 'w', zipfile.ZIP_DEFLATED) as zout:
        for info in zin.infolist():
            data = zin.read(info)
            if info.filename.endswith('.class'):
                data = relocate_class(data)
            zout.writestr(info, data)


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2])
