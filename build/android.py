#!/usr/bin/env python3
"""The Android build steps that plain Maven lacks, run in generate-sources (pom.xml).

1. Each AAR in target/aars: its classes.jar and libs/*.jar go into target/classes; its res, rewritten so that
   aapt v1 (Android 10) links it, into target/aar-res/<aar>/res.
2. aapt links src/main/res with the AARs' res into target/app.ap_ and writes R for the manifest's package and
   the project's other R packages; each AAR gets its own R from its R.txt, with the ids of the app's table.
3. The Kotlin Android Extensions compiler plugin, built for the shaded compiler, relocated for the plain one.
4. Robolectric's test_config.properties, pointing at target/app.ap_.
"""
import io, os, re, shutil, subprocess, sys, zipfile

TARGET = os.path.abspath(sys.argv[1])
ROOT = os.path.dirname(TARGET)
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
R_PACKAGES = ['com.torsalix.bb2coreModule', 'com.torsalix.productmodule', 'com.torsalix.homemodule',
              'com.solnebex.kapchatsdk', 'com.bb.refernearn', 'com.bralefen.android.hybrid']
AAR_RES = os.path.join(TARGET, 'aar-res')
CLASSES = os.path.join(TARGET, 'classes')
GEN = os.path.join(TARGET, 'generated-sources', 'r')


def unzip_jar(data, dest):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for entry in jar.infolist():
            if entry.is_dir() or entry.filename.upper().startswith('META-INF/') and \
                    entry.filename.upper().endswith(('.SF', '.RSA', '.DSA', 'MANIFEST.MF')):
                continue
            jar.extract(entry, dest)


def too_new(folder):
    """res folders for API 30 and later: aapt v1 links against API 29 and does not know their attributes."""
    m = re.search(r'-v(\d+)(-|$)', folder)
    return m is not None and int(m.group(1)) > 29


def rewrite(path, text):
    if '/values' in path:
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<attr\s[^>]*name="android:[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), text)
        text = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)
    else:
        text = text.replace('"@id/', '"@+id/')
    return re.sub(r'\s+android:lStar="[^"]*"', '', text)


def unpack_aars():
    """Returns [(package, R.txt path)] for the AARs that have resources."""
    aars = sorted(f for f in os.listdir(os.path.join(TARGET, 'aars')) if f.endswith('.aar'))
    out = []
    for aar in aars:
        name = aar[:-4]
        home = os.path.join(AAR_RES, name)
        done = os.path.join(home, '.done')
        if not os.path.exists(done):
            shutil.rmtree(home, ignore_errors=True)
            os.makedirs(home)
            with zipfile.ZipFile(os.path.join(TARGET, 'aars', aar)) as z:
                for entry in z.infolist():
                    n = entry.filename
                    if n == 'classes.jar' or n.startswith('libs/') and n.endswith('.jar'):
                        unzip_jar(z.read(n), CLASSES)
                    elif n.startswith('res/') and not entry.is_dir() and not too_new(n.split('/')[1]):
                        dest = os.path.join(home, n)
                        os.makedirs(os.path.dirname(dest), exist_ok=True)
                        data = z.read(n)
                        if n.endswith('.xml'):
                            data = rewrite(n, data.decode('utf-8')).encode('utf-8')
                        with open(dest, 'wb') as f:
                            f.write(data)
                    elif n in ('R.txt', 'AndroidManifest.xml'):
                        with open(os.path.join(home, n), 'wb') as f:
                            f.write(z.read(n))
            open(done, 'w').close()
        manifest = os.path.join(home, 'AndroidManifest.xml')
        package = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1)
        if os.path.isdir(os.path.join(home, 'res')) or os.path.exists(os.path.join(home, 'R.txt')):
            out.append((package, os.path.join(home, 'R.txt'), os.path.join(home, 'res')))
    return out


def aapt(aars):
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    symbols = os.path.join(TARGET, 'aapt')
    os.makedirs(symbols, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml'), '-I', FRAMEWORK, '-J', GEN,
           '-F', os.path.join(TARGET, 'app.ap_'), '--output-text-symbols', symbols, '--min-sdk-version', '21',
           '-S', os.path.join(ROOT, 'src/main/res')]
    for _, _, res in aars:
        if os.path.isdir(res):
            cmd += ['-S', res]
    if os.path.isdir(os.path.join(ROOT, 'src/main/assets')):
        cmd += ['-A', os.path.join(ROOT, 'src/main/assets')]
    cmd += ['--extra-packages', ':'.join(R_PACKAGES)]
    result = subprocess.run(cmd, capture_output=True, text=True)
    errors = [l for l in result.stderr.splitlines() if 'warning' not in l.lower()]
    if result.returncode != 0:
        sys.stderr.write('\n'.join(errors) + '\n')
        sys.exit('aapt failed')
    return os.path.join(symbols, 'R.txt')


def read_symbols(path):
    table = {}
    if os.path.exists(path):
        for line in open(path, encoding='utf-8'):
            parts = line.split(' ', 3)
            if len(parts) == 4:
                table[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return table


def library_r(aars, app_txt):
    app = read_symbols(app_txt)
    lstar = app.get(('styleable', 'ColorStateListItem_lStar'))
    if lstar:
        app.setdefault(('styleable', 'ColorStateListItem_android_lStar'), lstar)
    packages = {}
    for package, txt, _ in aars:
        if package in R_PACKAGES or package == 'com.bralefen.app':
            continue
        packages.setdefault(package, set()).update(read_symbols(txt).keys())
    for package, keys in packages.items():
        types = {}
        for kind, name in sorted(keys):
            if (kind, name) in app:
                types.setdefault(kind, []).append((name, app[(kind, name)]))
        lines = ['package %s;' % package, '', 'public final class R {']
        for kind, entries in sorted(types.items()):
            lines.append('  public static final class %s {' % kind)
            for name, (jtype, value) in entries:
                lines.append('    public static final %s %s = %s;' % (jtype, name, value))
            lines.append('  }')
        lines.append('}')
        folder = os.path.join(GEN, *package.split('.'))
        os.makedirs(folder, exist_ok=True)
        with open(os.path.join(folder, 'R.java'), 'w', encoding='utf-8') as f:
            f.write('\n'.join(lines) + '\n')


def relocate_kae():
    """Rewrites org/jetbrains/kotlin/com/intellij to com/intellij in the plugin's class files."""
    src = os.path.join(TARGET, 'kae', 'kotlin-android-extensions.jar')
    dst = os.path.join(TARGET, 'kae', 'kotlin-android-extensions-relocated.jar')
    if os.path.exists(dst) or not os.path.exists(src):
        return
    with zipfile.ZipFile(src) as zin, zipfile.ZipFile(dst, 'w', zipfile.ZIP_DEFLATED) as zout:
        for entry in zin.infolist():
            data = zin.read(entry.filename)
            if entry.filename.endswith('.class'):
                data = relocate_class(data)
            elif entry.filename.startswith('META-INF/services/'):
                data = data.replace(b'org.jetbrains.kotlin.com.intellij', b'com.intellij')
            zout.writestr(entry, data)


def relocate_class(data):
    out = bytearray(data[:10])
    count = int.from_bytes(data[8:10], 'big')
    i, pos = 1, 10
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
    while i < count:
        tag = data[pos]
        if tag == 1:
            length = int.from_bytes(data[pos + 1:pos + 3], 'big')
            text = data[pos + 3:pos + 3 + length]
            text = text.replace(b'org/jetbrains/kotlin/com/intellij', b'com/intellij') \
                       .replace(b'org.jetbrains.kotlin.com.intellij', b'com.intellij')
            out += bytes([1]) + len(text).to_bytes(2, 'big') + text
            pos += 3 + length
        else:
            size = sizes[tag]
            out += data[pos:pos + 1 + size]
            pos += 1 + size
        i += 2 if tag in (5, 6) else 1
    out += data[pos:]
    return bytes(out)


def test_config():
    folder = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\n' % os.path.join(TARGET, 'app.ap_'))
        f.write('android_custom_package=com.bralefen.app\n')


def main():
    os.makedirs(CLASSES, exist_ok=True)
    aars = unpack_aars()
    app_txt = aapt(aars)
    library_r(aars, app_txt)
    relocate_kae()
    test_config()


if __name__ == '__main__':
    main()
