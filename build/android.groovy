// Android build steps that Maven has no plugin for here (run by gmavenplus in generate-sources):
// unpacks every AAR dependency, puts its classes.jar on the compile and test class paths,
// packages the app's and the AARs' resources with Debian's aapt into one resources file, makes
// the R classes, and writes Robolectric's test_config.properties.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def aarRoot = new File(target, "aar")
def rSrc = new File(project.properties['r.src'])
def frameworkRes = project.properties['framework.res']
def manifest = new File(base, "src/main/AndroidManifest.xml")
def appRes = new File(base, "src/main/res")
def assets = new File(base, "src/main/assets")

def jarHandler = new DefaultArtifactHandler("jar")
jarHandler.addedToClasspath = true
jarHandler.language = "java"

def unzip = { File zip, File into ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            def out = new File(into, e.name)
            if (e.isDirectory()) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            out.withOutputStream { os -> z.getInputStream(e).withCloseable { os << it } }
        }
    }
}

// aapt 1 does not know <id name="x"/> nor android:lStar (API 31): mend the unpacked copies.
def mendRes = { File res ->
    res.eachFileRecurse { f ->
        if (!f.name.endsWith(".xml")) return
        def text = f.getText("UTF-8")
        def mended = text
            .replaceAll(/<id\s+name=/, '<item type="id" name=')
            .replaceAll(/<attr\s+name="android:lStar"\s*\/>/, '')
            .replaceAll(/<item\s+name="android:lStar"\s*>[^<]*<\/item>/, '')
            .replaceAll(/\s+android:lStar="[^"]*"/, '')
        if (mended != text) f.setText(mended, "UTF-8")
    }
}

def resDirs = []
def packages = new LinkedHashSet<String>()
project.artifacts.findAll { it.type == "aar" }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}_${a.artifactId}_${a.baseVersion}")
    def done = new File(dir, ".unpacked")
    if (!done.exists()) {
        dir.deleteDir()
        dir.mkdirs()
        unzip(a.file, dir)
        def res = new File(dir, "res")
        if (res.isDirectory()) mendRes(res)
        done.text = a.file.path
    }
    a.file = new File(dir, "classes.jar")
    a.artifactHandler = jarHandler
    def res = new File(dir, "res")
    if (res.isDirectory() && res.listFiles().length > 0) resDirs << res
    def rTxt = new File(dir, "R.txt")
    def aarManifest = new File(dir, "AndroidManifest.xml")
    if (rTxt.isFile() && rTxt.length() > 0 && aarManifest.isFile()) {
        def m = aarManifest.text =~ /package="([^"]+)"/
        if (m.find()) packages << m.group(1)
    }
}

// A package whose R is checked in under src/main/java keeps that file.
def appPackage = (manifest.text =~ /package="([^"]+)"/).with { it.find() ? it.group(1) : null }
def ownR = { String pkg -> new File(base, "src/main/java/" + pkg.replace('.', '/') + "/R.java").isFile() }
def extra = packages.toList().findAll { it != appPackage && !ownR(it) }.unique()

rSrc.deleteDir()
rSrc.mkdirs()
def apk = new File(target, "resources.ap_")
def cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id",
           "-M", manifest.path, "-I", frameworkRes, "-J", rSrc.path, "-F", apk.path]
if (appRes.isDirectory()) cmd += ["-S", appRes.path]
resDirs.each { cmd += ["-S", it.path] }
if (assets.isDirectory()) cmd += ["-A", assets.path]
if (extra) cmd += ["--extra-packages", extra.join(":")]
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessOutput(System.out, err)
if (proc.waitFor() != 0) {
    throw new IllegalStateException("aapt failed:\n" + err)
}
if (appPackage && ownR(appPackage)) {
    new File(rSrc, appPackage.replace('.', '/') + "/R.java").delete()
}

def config = new File(target, "test-classes/com/android/tools/test_config.properties")
config.parentFile.mkdirs()
if (!assets.isDirectory()) { assets = new File(target, "assets"); assets.mkdirs() }
def props = new Properties()
props["android_merged_manifest"] = manifest.absolutePath
props["android_resource_apk"] = apk.absolutePath
props["android_merged_assets"] = assets.absolutePath
props["android_custom_package"] = appPackage
config.withWriter { props.store(it, "written by build/android.groovy") }
log.info("android: ${resDirs.size()} AAR res folders, R for ${extra.size() + 1} packages")
