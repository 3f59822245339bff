#!/usr/bin/env python3
"""The Android part of the Maven build, in place of the Android Gradle plugin.

usage: android_prep.py TARGET MANIFEST RES EXCLUDES
- mirrors src/main/java and stubs/ into TARGET/android/sources (symbolic links), less the files that EXCLUDES lists
  (a path a line, relative to the project's root; `#` starts a comment);
- unpacks each AAR that the dependency plugin copied to TARGET/aar-files/{main,test}: its classes.jar and
  libs/*.jar into TARGET/classes or TARGET/test-classes (the first AAR to bring a file wins);
- rewrites the AARs' resources for Debian's aapt (v1), links them with the app's resources against
  framework-res.apk into TARGET/android/resources.ap_ and writes R.txt;
- writes R for com.netflix.nfgsdk and, from each AAR's own R.txt, a small R for that library's package
  (styleables are rebuilt with the linked ids) into TARGET/generated-sources/r;
- tells Robolectric where the manifest and the resource APK are (com/android/tools/test_config.properties).
"""
import glob, hashlib, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
SKIP = re.compile(r'^META-INF/(MANIFEST\.MF|[^/]+\.(SF|RSA|DSA|EC))$|(^|/)module-info\.class$')


def unpack(aars, classes):
    os.makedirs(classes, exist_ok=True)
    for aar in aars:
        with zipfile.ZipFile(aar) as z:
            for jar in [n for n in z.namelist() if n == 'classes.jar' or re.match(r'libs/[^/]+\.jar$', n)]:
                tmp = classes + '/.jar'
                with open(tmp, 'wb') as f:
                    f.write(z.read(jar))
                with zipfile.ZipFile(tmp) as j:
                    for n in j.namelist():
                        out = os.path.join(classes, n)
                        if n.endswith('/') or SKIP.search(n) or os.path.exists(out):
                            continue
                        os.makedirs(os.path.dirname(out), exist_ok=True)
                        with open(out, 'wb') as f:
                            f.write(j.read(n))
                os.remove(tmp)


def framework_attrs():
    dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r' android:attr/([A-Za-z0-9_]+):', dump))


def version_of(folder):
    m = re.search(r'-v(\d+)(-|$)', folder)
    return int(m.group(1)) if m else 0


def rewrite_res(src, dst, attrs, macros):
    """Copies one res folder, rewriting what aapt2 accepts and aapt (v1) doesn't."""
    def known(m):
        return m.group(0) if m.group(2) in attrs else ''
    for folder in sorted(os.listdir(src)):
        if version_of(folder) >= 30:
            continue
        for name in os.listdir(os.path.join(src, folder)):
            s, d = os.path.join(src, folder, name), os.path.join(dst, folder, name)
            os.makedirs(os.path.dirname(d), exist_ok=True)
            if not name.endswith('.xml'):
                shutil.copyfile(s, d)
                continue
            x = open(s, encoding='utf-8').read()
            x = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), x)
            if folder.startswith('values'):
                x = re.sub(r'<macro name="[^"]*">.*?</macro>', '', x, flags=re.S)
                x = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', x)
                x = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', x)
                x = re.sub(r'<attr [^>]*name="android:[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), x)
                x = re.sub(r'<dimen name="([^"]+)">(-?[0-9.]+%p?)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', x)
                x = re.sub(r'<attr\s+name="android:([A-Za-z0-9_]+)"[^>]*?(/>|>.*?</attr>)',
                           lambda m: m.group(0) if m.group(1) in attrs else '', x, flags=re.S)
                x = re.sub(r'<item name="android:([A-Za-z0-9_]+)"[^>]*?(/>|>.*?</item>)',
                           lambda m: m.group(0) if m.group(1) in attrs else '', x, flags=re.S)

                def dedupe(block):
                    seen, out = set(), []
                    for part in re.split(r'(<attr name="[^"]+"[^>]*?(?:/>|>.*?</attr>))', block.group(0), flags=re.S):
                        m = re.match(r'<attr name="([^"]+)"', part)
                        if m and m.group(1) in seen:
                            continue
                        if m:
                            seen.add(m.group(1))
                        out.append(part)
                    return ''.join(out)
                x = re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, x, flags=re.S)
            else:
                x = re.sub(r'"@id/', '"@+id/', x)
                x = re.sub(r'\s(android):([A-Za-z0-9_]+)="[^"]*"', known, x)
            with open(d, 'w', encoding='utf-8') as f:
                f.write(x)


def read_symbols(path):
    """R.txt -> ({(type, name): value}, [(type, name, value)] in order)"""
    syms, order = {}, []
    for ln in open(path, encoding='utf-8'):
        m = re.match(r'(int(?:\[\])?) (\w+) (\w+) (.*)$', ln.strip())
        if m:
            syms[(m.group(2), m.group(3))] = m.group(4)
            order.append((m.group(1), m.group(2), m.group(3), m.group(4)))
    return syms, order


def library_r(package, order, app, out):
    """Writes R for one library: its own symbols, with the app's linked ids."""
    fake = [0x7fff0000]

    def value(t, n, old):
        if (t, n) in app:
            return app[(t, n)]
        fake[0] += 1
        return hex(fake[0])
    classes = {}
    i = 0
    while i < len(order):
        kind, t, n, v = order[i]
        i += 1
        if t != 'styleable':
            classes.setdefault(t, []).append(f'public static final int {n} = {value(t, n, v)};')
            continue
        if kind != 'int[]':
            continue
        old_ids = [x.strip() for x in v.strip('{} ').split(',') if x.strip()]
        children = []
        while i < len(order) and order[i][0] == 'int' and order[i][1] == 'styleable' and order[i][2].startswith(n + '_'):
            child = order[i][2][len(n) + 1:]
            idx = int(order[i][3])
            if child.startswith('android_'):
                new = int(old_ids[idx], 16) if idx < len(old_ids) else 0
            else:
                new = int(value('attr', child, None), 16)
            children.append((new, order[i][2]))
            i += 1
        children.sort()
        lines = classes.setdefault('styleable', [])
        lines.append(f'public static final int[] {n} = {{ {", ".join(hex(c[0]) for c in children)} }};')
        lines += [f'public static final int {c[1]} = {k};' for k, c in enumerate(children)]
    d = os.path.join(out, *package.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'R.java'), 'w') as f:
        f.write(f'package {package};\n\npublic final class R {{\n')
        for t, lines in sorted(classes.items()):
            f.write(f'  public static final class {t} {{\n' + ''.join(f'    {x}\n' for x in lines) + '  }\n')
        f.write('}\n')


def mirror(root, out, excludes):
    """The compiled source root: src/main/java and stubs/ less the excluded files."""
    skip = {ln.split('#')[0].strip() for ln in open(excludes, encoding='utf-8')} if os.path.exists(excludes) else set()
    shutil.rmtree(out, ignore_errors=True)
    for src in (os.path.join(root, 'src', 'main', 'java'), os.path.join(root, 'stubs')):
        for d, _, files in os.walk(src):
            for f in files:
                p = os.path.join(d, f)
                link = os.path.join(out, os.path.relpath(p, src))
                if os.path.relpath(p, root) not in skip and not os.path.exists(link):
                    os.makedirs(os.path.dirname(link), exist_ok=True)
                    os.symlink(p, link)


def main(target, manifest, res, excludes):
    mirror(os.path.dirname(os.path.abspath(excludes)), os.path.join(target, 'android', 'sources'), excludes)
    aars = {s: sorted(glob.glob(f'{target}/aar-files/{s}/**/*.aar', recursive=True)) for s in ('main', 'test')}
    work = os.path.join(target, 'android')
    inputs = [__file__, manifest] + aars['main'] + aars['test'] + sorted(
        p for p in glob.glob(f'{res}/**', recursive=True) if os.path.isfile(p))
    stamp = hashlib.sha1('\n'.join(f'{p}:{os.path.getmtime(p)}' for p in inputs).encode()).hexdigest()
    stamp_file = os.path.join(work, 'stamp')
    if os.path.exists(stamp_file) and open(stamp_file).read() == stamp and os.path.isdir(f'{target}/classes/androidx'):
        return
    shutil.rmtree(os.path.join(work, 'aar'), ignore_errors=True)
    shutil.rmtree(os.path.join(work, 'res'), ignore_errors=True)
    unpack(aars['main'], f'{target}/classes')
    unpack(aars['test'], f'{target}/test-classes')

    attrs = framework_attrs()
    libs = []
    for aar in aars['main'] + aars['test']:
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            package = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode()).group(1)
            if 'R.txt' not in names:
                continue
            z.extractall(os.path.join(work, 'aar', name), [n for n in names if n.startswith('res/') or n == 'R.txt'])
        libs.append((name, package))
    macros = {}
    for p in glob.glob(f'{work}/aar/*/res/values*/*.xml'):
        for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', open(p, encoding='utf-8').read(), re.S):
            macros[m.group(1)] = m.group(2).strip()
    for _ in range(3):
        macros = {k: re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), v) for k, v in macros.items()}
    dirs = []
    for i, src in enumerate([res] + [os.path.join(work, 'aar', n, 'res') for n, _ in libs]):
        if os.path.isdir(src):
            dst = os.path.join(work, 'res', str(i))
            rewrite_res(src, dst, attrs, macros)
            if os.path.isdir(dst):
                dirs += ['-S', dst]
    gen = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    shutil.copyfile(manifest, os.path.join(work, 'AndroidManifest.xml'))
    subprocess.run(['aapt', 'package', '-f', '--auto-add-overlay', '-M', manifest, '-I', FRAMEWORK, *dirs,
                    '-F', os.path.join(work, 'resources.ap_'), '-J', gen, '--output-text-symbols', work], check=True)
    app, _ = read_symbols(os.path.join(work, 'R.txt'))
    app = {k: v for k, v in app.items() if k[0] != 'styleable'}
    orders = {}
    for name, package in libs:
        orders.setdefault(package, []).extend(read_symbols(os.path.join(work, 'aar', name, 'R.txt'))[1])
    for package, order in orders.items():
        if package != 'com.netflix.nfgsdk':
            seen, uniq = set(), []
            for o in order:
                if (o[1], o[2]) not in seen:
                    seen.add((o[1], o[2]))
                    uniq.append(o)
            library_r(package, uniq, app, gen)
    config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={os.path.abspath(os.path.join(work, "AndroidManifest.xml"))}\n'
                f'android_resource_apk={os.path.abspath(os.path.join(work, "resources.ap_"))}\n'
                'android_custom_package=com.netflix.nfgsdk\n')
    with open(stamp_file, 'w') as f:
        f.write(stamp)


if __name__ == '__main__':
    main(*sys.argv[1:5])
