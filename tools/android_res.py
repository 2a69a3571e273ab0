#!/usr/bin/env python3
"""Compile the app's res/ plus the AARs' res/ with Debian's aapt (v10); run by the pom in generate-sources.

Reads target/android/aars.txt (written by android_prep.py). Writes
  target/generated-sources/r/<app package>/R.java   (aapt, final ids; public.xml pins hold)
  target/generated-sources/r/<lib package>/R.java   one per AAR: the fields of its R.txt = the app R's ids
  target/android/resources.ap_                      resource APK for Robolectric
  target/test-classes/com/android/tools/test_config.properties   tells Robolectric where they are
  target/android/filter-report.txt                  which filter rule changed which AAR
Library res/ is copied to target/android/res/ and filtered for what aapt 10 cannot take:
  id-tag      <id name=".."/>                 -> <item type="id" name=".."/>
  dimen-pct   <dimen>30%</dimen>              -> <item type="dimen">30%</item>
  macro       <macro> (aapt2 only)            -> expanded into its @macro/ uses, then dropped
  dup-attr    the same attr twice in one declare-styleable -> once
  fw-format   format= on <attr name="android:X"> in a styleable -> dropped (a framework attr can't be redefined)
  fwd-id      "@id/x" in layouts, menus, xml  -> "@+id/x" (aapt 10 rejects forward references)
and for what the framework given with -I (env ANDROID_FW; default API 29) lacks:
  vNN-dir     res dirs qualified -vNN, NN > AAPT_MAX_V (default 29) -> dropped
  new-attr    <attr name="android:X"/> in a styleable, X unknown -> app attr android_X (R field name kept)
  new-item    style <item name="android:X">, XML attribute android:X=".." with X unknown -> dropped
"""
import os, re, shutil, subprocess, sys, collections, xml.etree.ElementTree as ET

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(BASE, 'target')
A = os.path.join(T, 'android')
FW = os.environ.get('ANDROID_FW', '/usr/share/android-framework-res/framework-res.apk')
MAX_V = int(os.environ.get('AAPT_MAX_V', '29'))
AAPT = os.environ.get('AAPT', 'aapt')
report = collections.Counter()


def framework_attrs():
    cache = os.path.join(A, 'framework-attrs-%d.txt' % abs(hash(FW)))
    if not os.path.exists(cache):
        out = subprocess.run([AAPT, 'dump', 'resources', FW], stdout=subprocess.PIPE, text=True).stdout
        names = re.findall(r'spec resource 0x\w+ android:attr/(\w+): flags=0x4', out)  # public ones
        if not names:
            sys.exit('aapt read no framework attrs from ' + FW)
        open(cache, 'w').write('\n'.join(names))
    return set(open(cache).read().split())


def sub(rule, lib, pattern, repl, s, flags=0):
    s2, n = re.subn(pattern, repl, s, flags=flags)
    report[(lib, rule)] += n
    return s2


def filter_values(lib, s, attrs, macros, compat_attrs):
    s = sub('id-tag', lib, r'<id name="([^"]+)"\s*(?:/>|>\s*</id>)', r'<item type="id" name="\1"/>', s)
    s = sub('dimen-pct', lib, r'<dimen name="([^"]+)">\s*([\d.]+%p?)\s*</dimen>', r'<item name="\1" type="dimen">\2</item>', s)
    for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', s, re.S):
        macros[m.group(1)] = m.group(2).strip()
    s = sub('macro', lib, r'\s*<macro name="[^"]+">.*?</macro>', '', s, flags=re.S)

    def styleable(m):
        seen, body = set(), []
        for a in re.findall(r'<attr\b[^>]*?(?:/>|>.*?</attr>)', m.group(2), re.S):
            n = re.search(r'name="([^"]+)"', a).group(1)
            if n in seen:
                report[(lib, 'dup-attr')] += 1
                continue
            seen.add(n)
            if n.startswith('android:') and 'format=' in a:
                report[(lib, 'fw-format')] += 1
                a = re.sub(r'\s+format="[^"]*"', '', a)
            if n.startswith('android:') and n[8:] not in attrs:
                report[(lib, 'new-attr:' + n[8:])] += 1
                compat_attrs.add(n[8:])
                a = '<attr name="android_%s"/>' % n[8:]
            body.append(a)
        return m.group(1) + '\n        '.join(body) + m.group(3)
    s = re.sub(r'(<declare-styleable\b[^>]*?(?<!/)>)(.*?)(</declare-styleable>)', styleable, s, flags=re.S)

    def item(m):
        if m.group(1) in attrs:
            return m.group(0)
        report[(lib, 'new-item:' + m.group(1))] += 1
        return ''
    s = re.sub(r'\s*<item name="android:(\w+)"[^>]*>.*?</item>', item, s, flags=re.S)
    return re.sub(r'\s*<item name="android:(\w+)"[^>]*/>', item, s)


def filter_xml(lib, s, attrs):
    s = sub('fwd-id', lib, r'"@id/', '"@+id/', s)

    def attr(m):
        if m.group(1) in attrs:
            return m.group(0)
        report[(lib, 'new-item:' + m.group(1))] += 1
        return ''
    return re.sub(r'\s+android:(\w+)="[^"]*"', attr, s)


def copy_filtered(libs, attrs, out_res):
    macros, compat_attrs, res_dirs = {}, set(), []
    for pkg, scope, res, gav in libs:
        if res == '-':
            continue
        lib = gav
        dst = os.path.join(out_res, gav.replace(':', '_'))
        for d in sorted(os.listdir(res)):
            v = re.search(r'-v(\d+)(?:-|$)', d)
            if v and int(v.group(1)) > MAX_V:
                report[(lib, 'vNN-dir:' + d)] += 1
                continue
            os.makedirs(os.path.join(dst, d), exist_ok=True)
            for f in os.listdir(os.path.join(res, d)):
                src, to = os.path.join(res, d, f), os.path.join(dst, d, f)
                if not f.endswith('.xml'):
                    shutil.copy(src, to)
                    continue
                s = open(src, encoding='utf-8').read()
                s = filter_values(lib, s, attrs, macros, compat_attrs) if d.startswith('values') else filter_xml(lib, s, attrs)
                open(to, 'w', encoding='utf-8').write(s)
        if os.path.isdir(dst):
            res_dirs.append(dst)
    for root, _, files in os.walk(out_res):  # expand @macro/ uses
        for f in files:
            p = os.path.join(root, f)
            if macros and f.endswith('.xml'):
                s = open(p, encoding='utf-8').read()
                if '@macro/' in s:
                    for _ in range(5):
                        s = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], s)
                    open(p, 'w', encoding='utf-8').write(s)
    compat = os.path.join(out_res, '_compat')
    os.makedirs(os.path.join(compat, 'values'), exist_ok=True)
    open(os.path.join(compat, 'values', 'compat_attrs.xml'), 'w').write(
        '<resources>\n' + ''.join('  <attr name="android_%s" format="reference|string|integer|boolean|color|float|dimension|fraction"/>\n'
                                  % a for a in sorted(compat_attrs)) + '</resources>\n')
    return res_dirs + [compat]


def lib_r(gen, app_pkg, libs):
    """R.java per AAR package with just the fields of its R.txt, each = the app R's id (like AGP's non-final R)."""
    app_r = open(os.path.join(gen, *app_pkg.split('.'), 'R.java')).read()
    have = set()
    for cls, body in re.findall(r'public static final class (\w+) \{(.*?)\n    \}', app_r, re.S):
        have.update((cls, n) for n in re.findall(r'public static final int(?:\[\])? (\w+)', body))
    by_pkg = {}
    for pkg, scope, res, gav in libs:
        rtxt = os.path.join(A, 'aars', '_'.join(gav.split(':')[:2]), 'R.txt')
        if pkg != app_pkg and os.path.exists(rtxt):
            by_pkg.setdefault(pkg, {}).update({(t, n): k for k, t, n in re.findall(r'^(int\[\]|int) (\w+) (\w+)', open(rtxt).read(), re.M)})
    missing = collections.Counter()
    for pkg, fields in by_pkg.items():
        types = {}
        for (t, n), k in sorted(fields.items()):
            if (t, n) in have:
                types.setdefault(t, []).append('        public static final %s %s = %s.R.%s.%s;\n' % (k, n, app_pkg, t, n))
            else:
                missing[t] += 1
        d = os.path.join(gen, *pkg.split('.'))
        os.makedirs(d, exist_ok=True)
        with open(os.path.join(d, 'R.java'), 'w') as f:
            f.write('package %s;\n\npublic final class R {\n' % pkg + ''.join(
                '    public static final class %s {\n%s    }\n' % (t, ''.join(v)) for t, v in sorted(types.items())) + '}\n')
    return len(by_pkg), missing


def app_r(gen, app_pkg, packages):
    """R.java for each further package whose code reads R: the fields of the app's own res/, each = the app R's id."""
    app_r = open(os.path.join(gen, *app_pkg.split('.'), 'R.java')).read()
    res, names = os.path.join(BASE, 'src/main/res'), set()
    for d in os.listdir(res) if os.path.isdir(res) else []:
        for f in os.listdir(os.path.join(res, d)):
            s = open(os.path.join(res, d, f), encoding='utf-8', errors='replace').read() if f.endswith('.xml') else ''
            if d.startswith('values'):
                names.update(('id' if t == 'item' and k == 'id' else t, n) for t, k, n in
                             re.findall(r'<(\w+)(?:\s+type="(\w+)")?\s+name="([^"]+)"', s) if t != 'public')
                names.update(('id' if k == 'id' else k, n) for k, n in re.findall(r'<item\s+type="(\w+)"\s+name="([^"]+)"', s))
            else:
                names.add((d.split('-')[0], f.split('.')[0]))
            names.update(('id', n) for n in re.findall(r'@\+id/(\w+)', s))
    types = {}
    for cls, body in re.findall(r'public static final class (\w+) \{(.*?)\n    \}', app_r, re.S):
        for n in re.findall(r'public static final int (\w+)', body):
            if (cls, n.replace('_', '.')) in names or (cls, n) in names:
                types.setdefault(cls, []).append('        public static final int %s = %s.R.%s.%s;\n' % (n, app_pkg, cls, n))
    for pkg in packages:
        d = os.path.join(gen, *pkg.split('.'))
        os.makedirs(d, exist_ok=True)
        with open(os.path.join(d, 'R.java'), 'w') as f:
            f.write('package %s;\n\npublic final class R {\n' % pkg + ''.join(
                '    public static final class %s {\n%s    }\n' % (t, ''.join(v)) for t, v in sorted(types.items())) + '}\n')


def main():
    if not os.path.exists(os.path.join(A, 'aars.txt')):  # after `mvn clean`: unpack the AARs again
        subprocess.run([sys.executable, os.path.join(BASE, 'tools', 'android_prep.py')], check=True)
    os.makedirs(A, exist_ok=True)
    attrs = framework_attrs()
    manifest = os.path.join(BASE, 'src/main/AndroidManifest.xml')
    app_pkg = ET.parse(manifest).getroot().get('package')
    libs = [l.split() for l in open(os.path.join(A, 'aars.txt')) if l.strip()]
    out_res = os.path.join(A, 'res')
    shutil.rmtree(out_res, ignore_errors=True)
    res_dirs = copy_filtered(libs, attrs, out_res)
    gen = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(A, 'resources.ap_')
    assets = os.path.join(A, 'assets')  # merged: the app's src/main/assets over the AARs' assets/
    shutil.rmtree(assets, ignore_errors=True)
    for d in [os.path.join(A, 'aars', '_'.join(l[3].split(':')[:2]), 'assets') for l in reversed(libs)] + [os.path.join(BASE, 'src/main/assets')]:
        if os.path.isdir(d):
            shutil.copytree(d, assets, dirs_exist_ok=True)
    os.makedirs(assets, exist_ok=True)
    # -S: leftmost wins, so the app's res first, then dependents before their dependencies
    cmd = [AAPT, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest, '-I', FW, '-J', gen, '-F', apk, '-S', os.path.join(BASE, 'src/main/res')]
    for d in res_dirs:
        cmd += ['-S', d]
    if os.listdir(assets):
        cmd += ['-A', assets]
    open(os.path.join(A, 'aapt-command.txt'), 'w').write(' '.join(cmd) + '\n')
    p = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    if p.returncode:
        sys.exit(p.stdout[-6000:] + '\naapt failed (command in target/android/aapt-command.txt)')
    n, missing = lib_r(gen, app_pkg, libs)
    app_r(gen, app_pkg, os.environ.get('APP_R_PACKAGES', '').split())
    with open(os.path.join(A, 'filter-report.txt'), 'w') as f:
        for (lib, rule), c in sorted(report.items()):
            if c:
                f.write('%-70s %-40s %d\n' % (lib, rule, c))
        f.write('R.txt fields left out (their resource was filtered away): %s\n' % dict(missing))
    tc = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(tc, exist_ok=True)
    with open(os.path.join(tc, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=%s\n'
                % (apk, manifest, assets, app_pkg))
    print('[android-res] aapt ok against %s; R for %s + %d AAR packages (%d fields left out); %s'
          % (os.path.basename(FW), app_pkg, n, sum(missing.values()), os.path.relpath(apk, BASE)))


if __name__ == '__main__':
    main()
