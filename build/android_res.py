#!/usr/bin/env python3
"""Android build step the Maven build runs at generate-sources.

Unpacks the AARs that the dependency plugin copied to target/aar/{main,test}: their classes go to
target/classes (target/test-classes for test AARs), so javac and Robolectric find them. Links the
app's res/ with the libraries' res/ through Debian's aapt into target/resources.ap_ and the R
classes of the app and of every library package, and writes the test_config.properties that
tells Robolectric where the resources and the manifest are. Each step is skipped while its
output is newer than its inputs.

usage: android_res.py <project dir> <build dir> <framework-res.apk>
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

project, target, framework = sys.argv[1], sys.argv[2], sys.argv[3]
manifest = os.path.join(project, 'src', 'main', 'AndroidManifest.xml')
unpacked = os.path.join(target, 'aar', 'unpacked')
r_dir = os.path.join(target, 'generated-sources', 'r')
resources = os.path.join(target, 'resources.ap_')

def newest(*paths):
    """The latest modification time of the files under the paths."""
    times = [0]
    for path in paths:
        for root, _, files in os.walk(path):
            times += [os.path.getmtime(os.path.join(root, f)) for f in files]
        if os.path.isfile(path):
            times.append(os.path.getmtime(path))
    return max(times)


def up_to_date(output, *inputs):
    return os.path.exists(output) and os.path.getmtime(output) > newest(*inputs)


res_dirs, packages = [], []
stamp = os.path.join(unpacked, '.done')
fresh = up_to_date(stamp, os.path.join(target, 'aar', 'main'), os.path.join(target, 'aar', 'test')) \
    and os.path.isdir(os.path.join(target, 'classes', 'androidx'))
for kind, classes in (('main', 'classes'), ('test', 'test-classes')):
    folder = os.path.join(target, 'aar', kind)
    for name in sorted(os.listdir(folder)):
        if not name.endswith('.aar'):
            continue
        out = os.path.join(unpacked, name[:-4])
        if fresh:
            if os.path.isdir(os.path.join(out, 'res')):
                res_dirs.append(os.path.join(out, 'res'))
            packages += [p for p in open(os.path.join(out, 'packages')).read().split() if p not in packages]
            continue
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(os.path.join(folder, name)) as aar:
            aar.extractall(out)
        jars = [os.path.join(out, 'classes.jar')]
        libs = os.path.join(out, 'libs')
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(os.path.join(target, classes),
                                 [n for n in z.namelist() if not n.startswith('META-INF/')])
        res = os.path.join(out, 'res')
        if os.path.isdir(res):
            # aapt 1 rejects <id name="..."/> in values files
            for root, _, files in os.walk(res):
                for f in files:
                    if f.endswith('.xml') and os.path.basename(root).startswith('values'):
                        p = os.path.join(root, f)
                        text = open(p, encoding='utf-8').read()
                        fixed = re.sub(r'<id name=', '<item type="id" name=', text)
                        if fixed != text:
                            open(p, 'w', encoding='utf-8').write(fixed)
            res_dirs.append(res)
        r_txt = os.path.join(out, 'R.txt')
        package = ''
        if os.path.exists(r_txt) and os.path.getsize(r_txt) > 0:
            m = re.search(r'package="([^"]+)"', open(os.path.join(out, 'AndroidManifest.xml'),
                                                     encoding='utf-8').read())
            if m and m.group(1) not in packages:
                package = m.group(1)
                packages.append(package)
        open(os.path.join(out, 'packages'), 'w').write(package)
if not fresh:
    open(stamp, 'w').close()

config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\n'
            'android_custom_package=com.renrivex.lalsacademy\n' % (resources, manifest))

app_res = os.path.join(project, 'src', 'main', 'res')
if up_to_date(resources, app_res, manifest, stamp) and os.path.isdir(r_dir):
    sys.exit(0)

shutil.rmtree(r_dir, ignore_errors=True)
os.makedirs(r_dir)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest,
       '-I', framework, '-J', r_dir, '-F', resources,
       '-S', app_res]
for res in res_dirs:
    cmd += ['-S', res]
cmd += ['--extra-packages', ':'.join(packages)]
subprocess.run(cmd, check=True)
