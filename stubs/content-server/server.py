#!/usr/bin/env python3
"""Stand-in for the wallpaper content server (the real service can't be had).

A plain replacement for local runs and tests: it serves the categories and wallpaper pages of
data.json and a solid-colour placeholder PNG at every image URL. Nothing of the real service's
data or images is in here.

    python3 stubs/content-server/server.py --port 8765

--port 0 takes a free port. The first line printed is "content server on http://127.0.0.1:PORT/".

GET /categories                        {"code": 0, "msg": "ok", "data": [{"id", "name", "cover"}]}
GET /wallpapers?category=ID&page=N     wallpapers of one category, in data order
GET /wallpapers?keyword=newest&page=N  all wallpapers, newest date first
GET /wallpapers?keyword=hottest&page=N all wallpapers, most downloads first
    {"code": 0, "msg": "ok", "page_id": N, "total": PAGES, "data": [{"id", "url", "source"}]}
    Pages 0 .. PAGES-1 hold page_size wallpapers each (the last one the rest); page PAGES is the
    empty page past the end. An unknown category, keyword or page is HTTP 404, missing or
    malformed parameters HTTP 400, each with {"code": status, "msg": why}.
GET /images/ANYTHING                   a PNG, whatever size suffix (_480x.webp, _x720.webp, ...)
                                       is appended; the colour follows the name before the suffix.
Image fields of the data file are paths; answers carry them as URLs on this server.
"""
import argparse
import functools
import json
import os
import re
import struct
import sys
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")))
ORDERS = {
    "newest": lambda w: (w["date"], w["id"]),
    "hottest": lambda w: (w["downloads"], w["id"]),
}


@functools.lru_cache(maxsize=64)
def placeholder_png(name):
    """A 90x160 PNG of one colour picked from the image's name."""
    crc = zlib.crc32(name.encode())
    rgb = bytes((64 + (crc & 0x7F), 64 + ((crc >> 8) & 0x7F), 64 + ((crc >> 16) & 0x7F)))
    width, height = 90, 160
    raw = (b"\x00" + rgb * width) * height

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))

    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):

    def do_GET(self):
        url = urlparse(self.path)
        query = {k: v[-1] for k, v in parse_qs(url.query).items()}
        if url.path == "/categories":
            data = [dict(c, cover=self.absolute(c["cover"])) for c in DATA["categories"]]
            self.send_json(200, {"code": 0, "msg": "ok", "data": data})
        elif url.path == "/wallpapers":
            self.wallpapers(query)
        elif url.path.startswith("/images/"):
            name = re.sub(r"_(\d*x\d*)\.\w+$", "", url.path[len("/images/"):])
            self.send_body(200, "image/png", placeholder_png(name))
        else:
            self.send_error_json(404, "no such path")

    def wallpapers(self, query):
        try:
            page = int(query.get("page", "0"))
            category = int(query["category"]) if "category" in query else None
        except ValueError:
            return self.send_error_json(400, "page and category must be numbers")
        keyword = query.get("keyword")
        if keyword:
            if keyword not in ORDERS:
                return self.send_error_json(404, "unknown keyword")
            items = sorted(DATA["wallpapers"], key=ORDERS[keyword], reverse=True)
        elif category is not None:
            if category not in [c["id"] for c in DATA["categories"]]:
                return self.send_error_json(404, "unknown category")
            items = [w for w in DATA["wallpapers"] if w["category"] == category]
        else:
            return self.send_error_json(400, "category or keyword needed")
        size = DATA["page_size"]
        pages = (len(items) + size - 1) // size
        if page < 0 or page > pages:
            return self.send_error_json(404, "unknown page")
        data = [{"id": w["id"], "url": self.absolute(w["url"]), "source": w["source"]}
                for w in items[page * size:(page + 1) * size]]
        self.send_json(200, {"code": 0, "msg": "ok", "page_id": page, "total": pages, "data": data})

    def absolute(self, path):
        return "http://%s/%s" % (self.headers.get("Host", "127.0.0.1"), path)

    def send_error_json(self, status, why):
        self.send_json(status, {"code": status, "msg": why})

    def send_json(self, status, body):
        self.send_body(status, "application/json; charset=utf-8", json.dumps(body).encode())

    def send_body(self, status, content_type, body):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, format, *args):
        if self.server.verbose:
            super().log_message(format, *args)


def main():
    parser = argparse.ArgumentParser(description="Stand-in wallpaper content server.")
    parser.add_argument("--port", type=int, default=8765)
    parser.add_argument("--verbose", action="store_true", help="log every request")
    args = parser.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.verbose = args.verbose
    print("content server on http://127.0.0.1:%d/" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    sys.exit(0)


if __name__ == "__main__":
    main()
