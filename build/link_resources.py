#!/usr/bin/env python3
"""Links the app's resources with those of its AARs through Debian's aapt2.

Each AAR's res/ is compiled as an overlay. What the older aapt2 and framework-res.apk can't read is
left out first: `macro` values (their uses get the macro's value), android:lStar, and the folders
for API 31 and later. R classes are written for the app's packages (the app's own resources) and
for every AAR whose code uses its own R (the symbols of its R.txt), all with the linked ids.

usage: link_resources.py AARS_DIR APP_RES MANIFEST FRAMEWORK_APK OUT_APK R_DIR APP_PACKAGES
"""
import glob, os, re, shutil, subprocess, sys, zipfile

aars, app_res, manifest, framework, out_apk, r_dir, app_packages = sys.argv[1:8]
work = os.path.join(os.path.dirname(out_apk), 'aar-res')
shutil.rmtree(work, ignore_errors=True)
os.makedirs(work)
newer_api = re.compile(r'-v(3[1-9]|[4-9][0-9])(-|$)')
packages = []
lib_symbols = {}
overlays = []
for aar in sorted(glob.glob(os.path.join(aars, '*', '*.aar'))):
    name = os.path.basename(aar)[:-4]
    with zipfile.ZipFile(aar) as z:
        package = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode()).group(1)
        names = z.namelist()
        if 'R.txt' in names:
            lib_symbols[package] = z.read('R.txt').decode()
        if 'classes.jar' in names:
            classes = z.read('classes.jar')
            if (package.replace('.', '/') + '/R$').encode() in b''.join(
                    zipfile.ZipFile(__import__('io').BytesIO(classes)).read(n)
                    for n in zipfile.ZipFile(__import__('io').BytesIO(classes)).namelist() if n.endswith('.class')):
                packages.append(package)
        res = [n for n in names if n.startswith('res/') and not n.endswith('/')
               and not newer_api.search(n.split('/')[1])]
        if not res:
            continue
        dest = os.path.join(work, name)
        for n in res:
            z.extract(n, dest)
    macros = {}
    for values in glob.glob(os.path.join(dest, 'res', 'values*', '*.xml')):
        text = open(values, encoding='utf-8').read()
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
            macros[m.group(1)] = m.group(2).strip()
    for xml in glob.glob(os.path.join(dest, 'res', '*', '*.xml')):
        text = open(xml, encoding='utf-8').read()
        new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
        new = re.sub(r'@macro/([A-Za-z0-9_]+)', lambda m: macros[m.group(1)], new)
        new = re.sub(r'\s+android:lStar="[^"]*"', '', new)
        new = re.sub(r'\s*<(item|attr) name="android:lStar"[^>]*?(/>|>[^<]*</\1>)', '', new)
        if new != text:
            open(xml, 'w', encoding='utf-8').write(new)
    flat = os.path.join(work, name + '.zip')
    subprocess.run(['aapt2', 'compile', '--dir', os.path.join(dest, 'res'), '-o', flat], check=True)
    overlays += ['-R', flat]

app_flat = os.path.join(work, 'app.zip')
subprocess.run(['aapt2', 'compile', '--dir', app_res, '-o', app_flat], check=True)
symbols_file = os.path.join(work, 'R.txt')
# the app's assets (src/main/assets, beside its res) go into the apk, where Robolectric reads them
subprocess.run(['aapt2', 'link', '-I', framework, '--manifest', manifest, '-o', out_apk,
                '--output-text-symbols', symbols_file, '--auto-add-overlay'] + overlays + ['-R', app_flat,
                '-A', os.path.join(os.path.dirname(app_res), 'assets')],
               check=True)
linked = {}  # (type, name) -> R.txt line
for line in open(symbols_file):
    parts = line.split(' ', 3)
    linked[(parts[1], parts[2])] = line

# android:lStar, left out of the link, goes back into each styleable that the AAR's R.txt gives it, with
# the framework id that R.txt names (0x01010647, android.R.attr.lStar of android-all); later indices move up
for text in lib_symbols.values():
    for name, index in re.findall(r'^int styleable (\S+_android_lStar) (\d+)$', text, re.M):
        styleable = name[:-len('_android_lStar')]
        if ('styleable', name) in linked or ('styleable', styleable) not in linked:
            continue
        attr = int(re.search(r'^int\[\] styleable %s \{([^}]*)\}' % styleable, text, re.M).group(1).split(',')[int(index)], 16)
        ids = [int(v, 16) for v in re.search(r'\{([^}]*)\}', linked[('styleable', styleable)]).group(1).split(',')]
        pos = sum(v < attr for v in ids)
        for key, line in list(linked.items()):
            if key[0] == 'styleable' and key[1].startswith(styleable + '_') and not line.startswith('int[]') \
                    and int(line.split(' ', 3)[3]) >= pos:
                linked[key] = 'int styleable %s %d\n' % (key[1], int(line.split(' ', 3)[3]) + 1)
        ids.insert(pos, attr)
        linked[('styleable', styleable)] = 'int[] styleable %s { %s }\n' % (styleable, ', '.join('0x%08x' % v for v in ids))
        linked[('styleable', name)] = 'int styleable %s %d\n' % (name, pos)

# the app's own symbols: file names, values, declared styleables and attrs, and @+id/ names
own = set()
for path in glob.glob(os.path.join(app_res, '*', '*')):
    folder = os.path.basename(os.path.dirname(path)).split('-')[0]
    text = open(path, encoding='utf-8', errors='ignore').read() if path.endswith('.xml') else ''
    own.update(('id', m) for m in re.findall(r'@\+id/([A-Za-z0-9_]+)', text))
    if folder != 'values':
        own.add((folder, os.path.splitext(os.path.basename(path))[0].split('.')[0]))
        continue
    for tag, attrs in re.findall(r'<([a-z-]+)\s([^>]*?name="[^"]+"[^>]*)>', text):
        name = re.search(r'\bname="([^"]+)"', attrs).group(1)
        if name.startswith('android:'):
            continue
        kind = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': 'styleable',
                'item': (re.search(r'type="([^"]+)"', attrs) or [None, None])[1]}.get(tag, tag)
        if kind == 'styleable':
            own.update(key for key in linked if key[0] == 'styleable' and key[1].startswith(name + '_'))
        own.add((kind, name.replace('.', '_')))


def write_r(package, keys):
    by_type = {}
    for key in sorted(k for k in keys if k in linked):
        kind, name = key
        value = linked[key].split(' ', 3)[3].strip()
        java_type = 'int[]' if linked[key].startswith('int[]') else 'int'
        by_type.setdefault(kind, []).append('    public static final %s %s = %s;' % (java_type, name, value))
    folder = os.path.join(r_dir, *package.split('.'))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'R.java'), 'w') as out:
        out.write('package %s;\n\npublic final class R {\n' % package)
        for kind, fields in sorted(by_type.items()):
            out.write('  public static final class %s {\n%s\n  }\n' % (kind, '\n'.join(fields)))
        out.write('}\n')


shutil.rmtree(r_dir, ignore_errors=True)
manifest_package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
for package in set(app_packages.split(':') + [manifest_package]):
    write_r(package, own)
for package in packages:
    write_r(package, {tuple(line.split(' ', 3)[1:3]) for line in lib_symbols.get(package, '').splitlines() if line})
