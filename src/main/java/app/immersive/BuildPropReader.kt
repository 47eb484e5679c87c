/*
 * Loads the device's system properties into one shared Properties object when the single instance
 * is created, and hands that object out. On Android O and later it runs the getprop command and
 * parses each "[key]: [value]" output line; on earlier versions it loads build.prop from the
 * system root directory with Properties.load. A read failure is printed and keeps whatever was
 * loaded before it, so callers may get an empty or partial set.
 */
package app.immersive

import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.O
import android.os.Environment
import androidx.annotation.RequiresApi
import app.extensions.closeSilently
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.Properties
import java.util.regex.Pattern

/**
 * 读取 build.prop 文件
 */
class BuildPropReader {

    companion object {
        fun getInstance(): BuildPropReader {
            return BuildPropReaderHolder.getInstance()
        }
    }


    /**
     * The instance is built the first time this object is touched, so the property loading in init
     * runs on whichever thread first calls getInstance.
     */
    object BuildPropReaderHolder {
        private val instance: BuildPropReader = BuildPropReader()
        fun getInstance(): BuildPropReader {
            return instance
        }
    }

    private val properties: Properties = Properties()

    /**
     * Both groups need at least one character, so a line such as "[a.b]: []" with an empty value
     * does not match and is skipped; "[a.b]: [c]" gives key a.b and value c.
     */
    private val propertyPattern: Pattern = Pattern.compile("\\[(.+)]: \\[(.+)]")

    init {
        loadProperties()
    }

    private fun loadProperties() {
        if (SDK_INT >= O) {
            loadGetProp()
        } else {
            loadBuildProp()
        }
    }

    /**
     * If build.prop is missing the method returns with nothing loaded, so properties stays empty.
     */
    private fun loadBuildProp() {
        var fis: FileInputStream? = null
        try {
            val rootDirectory: File = Environment.getRootDirectory()
            val buildProp = File(rootDirectory, "build.prop")
            if (!buildProp.exists()) {
                return
            }
            fis = FileInputStream(buildProp)
            properties.load(fis)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            closeSilently(fis)
        }
    }

    @RequiresApi(O)
    private fun loadGetProp() {
        var bufferedReader: BufferedReader? = null
        try {
            val process = Runtime.getRuntime().exec("getprop")
            val stdin = process.inputStream
            bufferedReader = BufferedReader(InputStreamReader(stdin))
            var line: String? = bufferedReader.readLine()
            // Reading stops at end of output or at a line whose text is exactly "null".
            while (line != null && line != "null") {
                parseLine(line)
                line = bufferedReader.readLine()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            closeSilently(bufferedReader)
        }
    }

    private fun parseLine(line: String) {
        if (line.isBlank()) {
            return
        }
        val matcher = propertyPattern.matcher(line)
        // find() rather than matches() lets the pattern match inside a longer line with extra text
        // around it.
        if (matcher.find()) {
            properties.setProperty(matcher.group(1), matcher.group(2))
        }
    }

    /**
     * Returns the live shared object, not a copy, so any change a caller makes is seen by every
     * other user of the instance.
     */
    fun getProperties(): Properties {
        return properties
    }


}
