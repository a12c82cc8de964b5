/*
 * Records microphone audio with MediaRecorder into one file, record.amr, in the app's image config
 * directory, and reports its duration, path and size through a ResultListener. startRecord
 * releases any earlier recorder and sets up a new one. stopRecorder stops it, builds the result
 * synchronously on the calling thread and then releases it. Pause and resume act only on API 24
 * and above. imgDir and resultListener are lateinit, so startRecord and setResultListener must run
 * before a successful result is built.
 */
package com.garlerel.h5frame.media

import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Build
import com.garlerel.application.YxOaApplication
import com.garlerel.baseframe.storagecard.StorageUtils
import com.garlerel.baseframe.utils.Logger
import com.garlerel.yxsmarteducationlibrary.recorder.RecordResult
import java.io.File
import java.io.IOException

class NewMp3RecordManager {
    private var mMediaRecorder: MediaRecorder? = null


    private val MP3 = "record.amr"
    internal lateinit var imgDir: String

    private lateinit var resultListener: ResultListener

    private var mAudioFile: File? = null
    private var startTime: Long = 0
    private var endTime: Long = 0


    /**
     * 获取 结果
     */
    private val recorResult: RecordResult
        get() {
            // Opens the recording with MediaPlayer to read its length in milliseconds; an
            // IOException from prepare yields the error result instead.
            val result = RecordResult()
            val mAudioFile = File("$imgDir$MP3")
            val mediaPlayer = MediaPlayer()

            try {
                mediaPlayer.setDataSource("$imgDir$MP3")
                mediaPlayer.prepare()
            } catch (e: IOException) {
                e.printStackTrace()
                mediaPlayer.release()
                return errorRecorResult
            }


            val duration = mediaPlayer.duration
            result.duration = mediaPlayer.duration.toString() + ""
            mediaPlayer.release()

            result.error = ""
            result.filePath = imgDir + MP3
            result.fileSize = mAudioFile.length().toString() + ""
            Logger.e(TAG, "getRecorResult:   " + imgDir + MP3 + "  size" + mAudioFile.length())
            return result
        }

    private val errorRecorResult: RecordResult
        get() {
            val result = RecordResult()
            result.error = "录音错误"
            return result
        }

    fun startRecord() {
        releaseRecorder()
        recordOperation()
    }

    private fun recordOperation() {
        imgDir = StorageUtils.getConfigDirPath(YxOaApplication.getInstance(), "image/")
        mMediaRecorder = MediaRecorder()

        mAudioFile = File("$imgDir$MP3")
        // Any previous take is deleted, and an empty file is created in its place after mkdirs
        // makes sure the directory exists.
        if (mAudioFile!!.exists()) {
            mAudioFile!!.delete()
        }
        mAudioFile = File("$imgDir$MP3")
        mAudioFile!!.parentFile.mkdirs()
        try {
            mAudioFile!!.createNewFile()
            // MediaRecorder needs this order: source, then output format, then encoder settings
            // and output file, then prepare before start; a step out of order throws into the
            // catch below.
            mMediaRecorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
            mMediaRecorder!!.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT)
            // AAC at 44100 Hz and 48000 bits per second, about 6000 bytes of audio per second.
            mMediaRecorder!!.setAudioSamplingRate(44100)
            mMediaRecorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)

            mMediaRecorder!!.setAudioEncodingBitRate(48000)
            mMediaRecorder!!.setOutputFile(mAudioFile!!.absolutePath)
            mMediaRecorder!!.prepare()
            mMediaRecorder!!.start()
            startTime = System.currentTimeMillis()
        } catch (e: Exception) {

            e.printStackTrace()
            // A setup failure is reported at once to the listener as the error result.
            result(true)
        }

    }

    /**
     * The field is nulled after release, so a second call does nothing.
     */
    private fun releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder!!.release()
            mMediaRecorder = null
        }
    }

    fun stopRecorder() {
        try {

            try {
                mMediaRecorder!!.stop()
            } catch (e: IllegalStateException) {
                releaseRecorder()
                mMediaRecorder = MediaRecorder()
                mMediaRecorder!!.stop()
            }
            endTime = System.currentTimeMillis()

            // stop finalizes the file, so the success result can read its duration right after.
            result(false)
        } catch (e: Exception) {
            e.printStackTrace()
            result(true)
        }
        // Runs whether stopping succeeded or failed.
        releaseRecorder()
    }

    fun pauseRecorder() {
        // MediaRecorder.pause and resume exist only from API 24 (N); on older devices recording
        // simply continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mMediaRecorder!!.pause()
        }
    }

    fun resumeRecorder() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mMediaRecorder!!.resume()
        }
    }

    /**
     * Picks the error or file-based result and passes it to the listener on the calling thread.
     */
    fun result(isError: Boolean) {
        val result: RecordResult?
        if (isError) {
            result = errorRecorResult
        } else {
            result = recorResult
        }
        resultListener.resutl(result!!)

    }

    fun setResultListener(resultListener: ResultListener) {
        this.resultListener = resultListener
    }


    interface ResultListener {
        fun resutl(recordResult: RecordResult)
    }

    companion object {
        private val TAG = NewMp3RecordManager::class.java.simpleName
    }
}
