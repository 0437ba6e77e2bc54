#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for here.

1. Unpacks each AAR that Maven copied (one sub-folder per artifact): its classes.jar and libs/*.jar
   go into the classes folder (test-only AARs into the test classes folder); arouter-api and the
   ARouter route processor (into BUILD_DIR/processor) get the AndroidX names of the old support classes.
2. Copies each AAR's res/ and rewrites what Debian's aapt (v1, API 29 framework) rejects.
3. Runs aapt over the manifest, src/main/res, the AARs' res (src/main/assets are added to that APK after): the resource APK
   and the R class of the manifest's package, then an R for each extra package the code imports
   an R from, and for each AAR package (only the symbols of its own R.txt).
4. Writes com/android/tools/test_config.properties for Robolectric.

Usage: android_prep.py BUILD_DIR BASEDIR FRAMEWORK_APK EXTRA_PACKAGES(colon-separated)
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

build, base, framework, extra = sys.argv[1:5]
aars_dir = os.path.join(build, 'aars')
test_aars_dir = os.path.join(build, 'test-aars')
classes = os.path.join(build, 'classes')
test_classes = os.path.join(build, 'test-classes')
work = os.path.join(build, 'aar')
gen = os.path.join(build, 'generated-sources', 'r')
apk = os.path.join(build, 'resources.ap_')
manifest = os.path.join(base, 'src', 'main', 'AndroidManifest.xml')
app_res = os.path.join(base, 'src', 'main', 'res')
assets = os.path.join(base, 'src', 'main', 'assets')


# What Gradle's Jetifier did for the AndroidX build: the old support-library names that arouter-api
# and its route processor use are rewritten to their AndroidX classes.
JETIFY = [(b'android/support/v4/app/ActivityCompat', b'androidx/core/app/ActivityCompat'),
          (b'android/support/v4/app/ActivityOptionsCompat', b'androidx/core/app/ActivityOptionsCompat'),
          (b'android/support/v4/app/Fragment', b'androidx/fragment/app/Fragment'),
          (b'android.support.v4.app.Fragment', b'androidx.fragment.app.Fragment')]


def jetify(data):
    """Rewrites the UTF-8 constants of a class file (entries are found by walking the pool)."""
    if data[:4] != b'\xca\xfe\xba\xbe':
        return data
    count = int.from_bytes(data[8:10], 'big')
    out, i, n = [data[:10]], 10, 1
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
    while n < count:
        tag = data[i]
        if tag == 1:
            length = int.from_bytes(data[i + 1:i + 3], 'big')
            text = data[i + 3:i + 3 + length]
            for old, new in JETIFY:
                text = text.replace(old, new)
            out.append(bytes([1]) + len(text).to_bytes(2, 'big') + text)
            i += 3 + length
        else:
            out.append(data[i:i + 1 + sizes[tag]])
            i += 1 + sizes[tag]
        n += 2 if tag in (5, 6) else 1
    out.append(data[i:])
    return b''.join(out)


def unpack_jar(jar, into, rewrite=False):
    with zipfile.ZipFile(jar) as z:
        for n in z.namelist():
            if n.endswith('/') or n == 'module-info.class':
                continue
            data = z.read(n)
            if rewrite and n.endswith('.class'):
                data = jetify(data)
            target = os.path.join(into, n)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            with open(target, 'wb') as f:
                f.write(data)


def find_aars(folder):
    out = []
    for root, _, files in os.walk(folder):
        out += [os.path.join(root, f) for f in files if f.endswith('.aar')]
    return sorted(out)


def unpack_classes(aar, dest, into):
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    jars = [os.path.join(dest, 'classes.jar')]
    libs = os.path.join(dest, 'libs')
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
    for jar in jars:
        if os.path.exists(jar):
            unpack_jar(jar, into, rewrite='arouter' in os.path.basename(aar))


def framework_names():
    cache = os.path.join(build, 'framework-names.txt')
    if not os.path.exists(cache):
        dump = subprocess.run(['aapt', 'dump', 'resources', framework], capture_output=True, text=True).stdout
        names = sorted(set(re.findall(r'android:(\w+/\w+)', dump)))
        with open(cache, 'w') as f:
            f.write('\n'.join(names))
    with open(cache) as f:
        names = set(f.read().split())
    return {n.split('/', 1)[1] for n in names if n.startswith('attr/')}, names


FW_ATTRS, FW_ALL = framework_names()
MISSING_ATTRS = set()


def qualifier_too_new(folder):
    m = re.search(r'-v(\d+)$', folder)
    return m is not None and int(m.group(1)) > 29


def rewrite_values(text, macros):
    text = re.sub(r'<!--.*?-->', '', text, flags=re.S)
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<macro\s+name="[^"]+">.*?</macro>', '', text, flags=re.S)
    text = re.sub(r'<dimen\s+name="([^"]+)">\s*([-\d.]+%p?)\s*</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)

    def styleable(m):
        seen = set()
        out = []
        for a in re.finditer(r'<attr\b[^>]*?(/>|>.*?</attr>)', m.group(2), flags=re.S):
            s = a.group(0)
            name = re.search(r'name="([^"]+)"', s).group(1)
            if name.startswith('android:'):
                if name in seen:
                    continue
                seen.add(name)
                short = name[8:]
                if short not in FW_ATTRS:
                    MISSING_ATTRS.add(short)
                    s = '<attr name="android_%s"/>' % short
                else:
                    s = '<attr name="%s"/>' % name
            out.append(s)
        return m.group(1) + '\n'.join(out) + '</declare-styleable>'
    text = re.sub(r'(<declare-styleable\b[^>]*>)(.*?)</declare-styleable>', styleable, text, flags=re.S)

    def item(m):
        name = m.group(1)
        if name.startswith('android:') and name[8:] not in FW_ATTRS:
            return ''
        return m.group(0)
    text = re.sub(r'<item\s+name="([^"]+)"[^>]*?(?:/>|>.*?</item>)', item, text, flags=re.S)
    return text


def rewrite_macros(text, macros):
    for _ in range(5):
        new = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
        if new == text:
            break
        text = new
    return text


def rewrite_xml_attrs(text):
    def attr(m):
        return '' if m.group(2) not in FW_ATTRS else m.group(0)
    text = re.sub(r'(\s)android:(\w+)="[^"]*"', lambda m: attr(m), text)
    # references to framework attributes this framework lacks
    text = re.sub(r'\?android:attr/(\w+)', lambda m: m.group(0) if m.group(1) in FW_ATTRS else '?attr/android_' + m.group(1), text)
    return text


def copy_res(src, dest):
    macros = {}
    for root, _, files in os.walk(src):
        for f in files:
            if f.endswith('.xml') and os.path.basename(root).startswith('values'):
                with open(os.path.join(root, f), encoding='utf-8') as fh:
                    for m in re.finditer(r'<macro\s+name="([^"]+)">(.*?)</macro>', fh.read(), flags=re.S):
                        macros[m.group(1)] = m.group(2).strip()
    for folder in sorted(os.listdir(src)):
        if qualifier_too_new(folder):
            continue
        sdir = os.path.join(src, folder)
        ddir = os.path.join(dest, folder)
        os.makedirs(ddir, exist_ok=True)
        for f in os.listdir(sdir):
            sp, dp = os.path.join(sdir, f), os.path.join(ddir, f)
            if not f.endswith('.xml'):
                shutil.copyfile(sp, dp)
                continue
            with open(sp, encoding='utf-8') as fh:
                text = fh.read()
            text = rewrite_macros(text, macros)
            if folder.startswith('values'):
                text = rewrite_values(text, macros)
            else:
                text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                if folder.startswith('layout'):
                    text = re.sub(r'"@id/', '"@+id/', text)
            text = rewrite_xml_attrs(text)
            with open(dp, 'w', encoding='utf-8') as fh:
                fh.write(text)


def package_of(manifest_path):
    with open(manifest_path, encoding='utf-8') as f:
        return re.search(r'package="([^"]+)"', f.read()).group(1)


def parse_symbols(path):
    table = {}
    with open(path) as f:
        for line in f:
            parts = line.split(None, 3)
            if len(parts) == 4:
                table[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return table


def write_r(package, symbols, only=None):
    by_type = {}
    for (typ, name), (jtype, value) in symbols.items():
        if only is not None and (typ, name) not in only:
            continue
        by_type.setdefault(typ, []).append((name, jtype, value))
    lines = ['package %s;' % package, '', 'public final class R {']
    for typ in sorted(by_type):
        lines.append('  public static final class %s {' % typ)
        for name, jtype, value in sorted(by_type[typ]):
            if jtype == 'int[]':
                value = 'new int[]' + value
            lines.append('    public static final %s %s = %s;' % (jtype, name, value))
        lines.append('  }')
    lines.append('}')
    out = os.path.join(gen, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, 'w') as f:
        f.write('\n'.join(lines) + '\n')


def main():
    shutil.rmtree(work, ignore_errors=True)
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(classes, exist_ok=True)
    os.makedirs(test_classes, exist_ok=True)
    libs = []
    for aar in find_aars(aars_dir):
        name = os.path.basename(aar)[:-4]
        dest = os.path.join(work, name)
        unpack_classes(aar, dest, classes)
        res = os.path.join(dest, 'res')
        pkg = package_of(os.path.join(dest, 'AndroidManifest.xml'))
        rtxt = os.path.join(dest, 'R.txt')
        if os.path.isdir(res) and os.listdir(res):
            copy_res(res, os.path.join(work, '_res', name))
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            libs.append((pkg, rtxt))
    processor = os.path.join(build, 'processor')
    shutil.rmtree(processor, ignore_errors=True)
    for jar in sorted(os.listdir(os.path.join(build, 'processor-jars'))):
        unpack_jar(os.path.join(build, 'processor-jars', jar), processor, rewrite=True)
    for aar in find_aars(test_aars_dir):
        unpack_classes(aar, os.path.join(work, '_test', os.path.basename(aar)[:-4]), test_classes)
    # a local attr for each android: attribute the framework lacks, so styleable fields still exist
    extra_values = os.path.join(work, '_res', '_missing_attrs', 'values')
    os.makedirs(extra_values, exist_ok=True)
    with open(os.path.join(extra_values, 'attrs.xml'), 'w') as f:
        f.write('<resources>\n%s</resources>\n' % ''.join(
            '  <attr name="android_%s" format="reference|string|color|dimension|boolean|integer|float|fraction"/>\n' % a
            for a in sorted(MISSING_ATTRS)))
    os.makedirs(gen, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-I', framework,
           '-J', gen, '-F', apk, '--output-text-symbols', gen]
    if os.path.isdir(app_res):
        cmd += ['-S', app_res]
    for d in sorted(os.listdir(os.path.join(work, '_res'))):
        cmd += ['-S', os.path.join(work, '_res', d)]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stderr[-20000:])
        sys.exit('aapt failed')
    # assets go into the resource APK here: aapt refuses file names that are not ASCII
    if os.path.isdir(assets):
        with zipfile.ZipFile(apk, 'a', zipfile.ZIP_STORED) as z:
            for root, _, files in os.walk(assets):
                for f in files:
                    full = os.path.join(root, f)
                    z.write(full, 'assets/' + os.path.relpath(full, assets))
    app_pkg = package_of(manifest)
    symbols = parse_symbols(os.path.join(gen, 'R.txt'))
    for pkg in [p for p in extra.split(':') if p and p != app_pkg]:
        write_r(pkg, symbols)
    done = {app_pkg}
    for pkg, rtxt in libs:
        if pkg in done:
            continue
        done.add(pkg)
        write_r(pkg, symbols, only=set(parse_symbols(rtxt)))
    os.remove(os.path.join(gen, 'R.txt'))
    cfg = os.path.join(test_classes, 'com', 'android', 'tools')
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
                % (os.path.abspath(manifest), os.path.abspath(apk), app_pkg))


main()
