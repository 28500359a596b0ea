#!/usr/bin/env python3
# Builds an SQLite file from an SQL script and wraps it the way AssetDatabaseHelper unpacks it:
# int32 length + block, one byte, int32 length + block, int32 database size, database bytes.
import os, sqlite3, struct, sys, tempfile

src, out = sys.argv[1], sys.argv[2]
tmp = tempfile.mkdtemp()
db_path = os.path.join(tmp, 'db')
db = sqlite3.connect(db_path)
with open(src, encoding='utf-8') as f:
    db.executescript(f.read())
db.commit()
db.close()
with open(db_path, 'rb') as f:
    data = f.read()
os.remove(db_path)
os.rmdir(tmp)
os.makedirs(os.path.dirname(out), exist_ok=True)
with open(out, 'wb') as f:
    f.write(struct.pack('>I', 6) + b'lichvn' + b'\x01' + struct.pack('>I', 2) + b'19')
    f.write(struct.pack('>I', len(data)) + data)
