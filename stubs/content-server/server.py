#!/usr/bin/env python3
"""Stand-in for the app's content server (which can't be had here): serves the
category list, the video lists of each array path, and the template zips,
videos and thumbnails that data.json names.

Usage: python3 stubs/content-server/server.py [--port N]   (default port 8080)

Endpoints (GET only):
  /Home/GetCategory?package=<pkg>&type=<int>
      -> {"message": "success", "data": [category, ...]}
  /<array path>?key=<str>&category=<int>   (array path = a key of data.json "arrays")
      -> {"message": "success", "data": {"videos": [video, ...]}}
         only the videos of that path whose "category" equals the requested id
  /files/<name>
      -> the bytes of files/<name>

In data.json urls are plain file names; they are answered as absolute urls
http://<Host header>/files/<name>. videoSize and zipSize are the real byte
sizes of the files, computed at request time.
"""
import argparse
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
FILES = os.path.join(HERE, 'files')
TYPES = {'.zip': 'application/zip', '.mp4': 'video/mp4', '.png': 'image/png'}


def load_data():
    with open(os.path.join(HERE, 'data.json'), encoding='utf-8') as f:
        return json.load(f)


def file_size(name):
    try:
        return os.path.getsize(os.path.join(FILES, name))
    except OSError:
        return 0


class Handler(BaseHTTPRequestHandler):
    def url(self, name):
        host = self.headers.get('Host') or '%s:%d' % self.server.server_address[:2]
        return 'http://%s/files/%s' % (host, name)

    def category(self, c):
        return {'autoId': c['autoId'], 'title': c['title'], 'type': c['type'],
                'icon': self.url(c['icon']), 'thumb': self.url(c['thumb'])}

    def video(self, v):
        return {'id': v['id'], 'category': v['category'], 'categoryTitle': v['categoryTitle'],
                'title': v['title'], 'videoUrl': self.url(v['videoUrl']),
                'zipUrl': self.url(v['zipUrl']), 'thumbUrl': self.url(v['thumbUrl']),
                'tags': v['tags'], 'language': v['language'], 'createdAt': v['createdAt'],
                'imageCount': v['imageCount'], 'videoSize': file_size(v['videoUrl']),
                'zipSize': file_size(v['zipUrl']), 'viewCount': v['viewCount'],
                'shareCount': v['shareCount'], 'downloadCount': v['downloadCount']}

    def do_GET(self):
        parts = urlsplit(self.path)
        path = unquote(parts.path).strip('/')
        query = parse_qs(parts.query)
        data = load_data()
        if path == 'Home/GetCategory':
            self.send_json([self.category(c) for c in data['categories']])
        elif path in data['arrays']:
            try:
                wanted = int(query.get('category', [''])[0])
            except ValueError:
                wanted = None
            videos = [self.video(v) for v in data['arrays'][path] if v['category'] == wanted]
            self.send_json({'videos': videos})
        elif path.startswith('files/'):
            self.send_file(path[len('files/'):])
        else:
            self.send_bytes(404, b'', 'text/plain')

    def send_json(self, payload):
        body = json.dumps({'message': 'success', 'data': payload}).encode('utf-8')
        self.send_bytes(200, body, 'application/json; charset=utf-8')

    def send_file(self, name):
        full = os.path.realpath(os.path.join(FILES, name))
        if os.path.dirname(full) != os.path.realpath(FILES) or not os.path.isfile(full):
            return self.send_bytes(404, b'', 'text/plain')
        with open(full, 'rb') as f:
            body = f.read()
        ctype = TYPES.get(os.path.splitext(full)[1].lower(), 'application/octet-stream')
        self.send_bytes(200, body, ctype)

    def send_bytes(self, status, body, ctype):
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, fmt, *args):
        sys.stderr.write(fmt % args + '\n')


def main():
    parser = argparse.ArgumentParser(description='Stand-in content server.')
    parser.add_argument('--port', type=int, default=8080)
    args = parser.parse_args()
    server = ThreadingHTTPServer(('127.0.0.1', args.port), Handler)
    print('serving on http://127.0.0.1:%d/' % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == '__main__':
    main()
