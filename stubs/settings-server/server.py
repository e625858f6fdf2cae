#!/usr/bin/env python3
"""Stand-in for the settings server that the app asks at start-up (DataUrls.getUrlAwstart).

It answers the start-up POST with the ResponceData JSON of the requesting package, taken from apps.json beside
this file: that app's own settings, and as meta_values.addDatas the other apps of the file, whose pictures it
serves under /images/. An unknown package gets statuscode 0, which the app does not treat as active.

    python3 stubs/settings-server/server.py [port]      (default 8765, on 127.0.0.1 only)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))


def load_apps():
    with open(os.path.join(HERE, "apps.json"), encoding="utf-8") as f:
        return json.load(f)["apps"]


def reply_for(package_name, base_url):
    apps = load_apps()
    own = next((a for a in apps if a["package_name"] == package_name), None)
    if own is None:
        return {"statuscode": 0}
    reply = {"statuscode": own["statuscode"], "disabled_ad": own["disabled_ad"],
             "meta_values": dict(own["meta_values"])}
    reply["meta_values"]["addDatas"] = [
        {"name": a["name"], "image": base_url + "/images/" + a["image"], "package_name": a["package_name"]}
        for a in apps if a["package_name"] != package_name]
    return reply


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        length = int(self.headers.get("Content-Length", 0))
        form = parse_qs(self.rfile.read(length).decode("utf-8"))
        package_name = form.get("package_name", [""])[0]
        body = json.dumps(reply_for(package_name, "http://" + self.headers["Host"])).encode("utf-8")
        self.send("application/json", body)

    def do_GET(self):
        name = os.path.basename(self.path)
        path = os.path.join(HERE, "images", name)
        if not self.path.startswith("/images/") or not os.path.isfile(path):
            self.send_error(404)
            return
        with open(path, "rb") as f:
            self.send("image/png", f.read())

    def send(self, content_type, body):
        self.send_response(200)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
