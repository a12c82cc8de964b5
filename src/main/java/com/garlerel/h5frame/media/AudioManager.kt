/*
 * Records microphone audio as raw 16-bit mono PCM at 8000 Hz into numbered .pcm files in the app's
 * image config directory, then merges the .pcm files found there into one WAV file and reports the
 * outcome through a ResultListener. startRecord releases any earlier AudioRecord, deletes old .pcm
 * files and submits a writer task to a two-thread pool. The writer copies reads into the file
 * while the volatile isRecording flag is true. stopRecorder clears the flag, releases the recorder
 * and queues a second task that waits for the writer before merging, so results arrive on pool
 * threads.
 */
package com.garlerel.h5frame.media

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.util.Log
import com.garlerel.application.YxOaApplication
import com.garlerel.baseframe.storagecard.StorageUtils
import com.garlerel.baseframe.utils.Logger
import com.garlerel.yxsmarteducationlibrary.recorder.RecordResult
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.KotlinNullPointerException

class AudioManager {
    private var mAudioRecord: AudioRecord? = null

    /**
     * Rewritten on every startRecord to record_pcm<N>.pcm, where N comes from pcmFileIndex, which
     * only grows over this object's life.
     */
    private var PCM = "record_pcm.pcm"
    private val WAV = "record_wav.wav"
    private var mRecorderBufferSize: Int = 0
    private val mChannelConfig = AudioFormat.CHANNEL_IN_MONO
    private var mSampleRateInHZ = 8000
    private var mAudioFormat = AudioFormat.ENCODING_PCM_16BIT

    private var mAudioData: ByteArray? = null
    @Volatile
    private var isRecording = false
    private val imgDir: String = StorageUtils.getConfigDirPath(YxOaApplication.getInstance(), "image/")
    /**
     * Two threads let the writer loop and the stop-time merge task run at the same time, with the
     * merge task blocking on writeTask.
     */
    private val mExecutor = ThreadPoolExecutor(2, 2, 60, TimeUnit.SECONDS, LinkedBlockingQueue())
    private var writeTask: Future<*>? = null

    private var pcmFileIndex = 0

    private lateinit var resultListener: ResultListener



    /**
     * 获取 结果
     */
    private val recorResult: RecordResult
        get() {
            // Built from the merged WAV: MediaPlayer.prepare opens the file to get its length in
            // milliseconds, and an IOException there yields the error result instead.
            val result = RecordResult()
            val mAudioFile = File(imgDir + WAV)
            val mediaPlayer = MediaPlayer()

            try {
                mediaPlayer.setDataSource(imgDir + WAV)
                mediaPlayer.prepare()
            } catch (e: IOException) {
                e.printStackTrace()
                mediaPlayer.release()
                return errorRecorResult
            }


            val duration = mediaPlayer.duration
            result.duration = mediaPlayer.duration.toString() + ""
            mediaPlayer.release()

            // A blank error marks success; duration and size are stored as text, e.g. "2000" for
            // two seconds.
            result.error = ""
            result.filePath = imgDir + WAV
            result.fileSize = mAudioFile.length().toString() + ""
            Logger.e(TAG, "getRecorResult:   " + imgDir + WAV + "  size" + mAudioFile.length())
            return result
        }

    private val errorRecorResult: RecordResult
        get() {
            val result = RecordResult()
            result.error = "录音错误"
            return result
        }

    fun startRecord() {
        // Clearing the flag first lets any writer loop from an earlier start exit before its
        // AudioRecord is released.
        isRecording = false
        if (mAudioRecord != null) {
            mAudioRecord!!.stop()
            mAudioRecord!!.release()//释放资源
            mAudioRecord = null
        }

        // Every .pcm file in the directory is deleted here, so the later merge only sees files
        // written after this point.
        clearAllPcm()

        mRecorderBufferSize = AudioRecord.getMinBufferSize(mSampleRateInHZ, mChannelConfig,
                mAudioFormat)

        // Each read fills at most 320 bytes: at 8000 samples per second, 2 bytes per sample and
        // one channel, that is 160 samples, or 20 ms of audio.
        mAudioData = ByteArray(320)



        // The getMinBufferSize value sets the recorder's internal buffer and is separate from the
        // 320-byte read chunk.
        mAudioRecord = AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, mSampleRateInHZ, mChannelConfig, mAudioFormat, mRecorderBufferSize)

        pcmFileIndex++
        PCM = "record_pcm$pcmFileIndex.pcm"




        // createFile replaces any same-named file with an empty one, or returns null if creation
        // throws.
        val tmpFile = createFile(imgDir, PCM)
        try {
            mAudioRecord!!.startRecording()//开始录音
            // Set only after startRecording succeeds, so the writer loop runs only against a
            // started recorder.
            isRecording = true
            writeTask = mExecutor.submit(Runnable {
                val os: FileOutputStream
                var read: Int
                try {
                    os = FileOutputStream(tmpFile!!.absoluteFile)
                    try {
                        while (isRecording) {
                            read = mAudioRecord!!.read(mAudioData!!, 0, mAudioData!!.size)
                            Log.i(TAG, "run: ------>$read")
                            // Zero or a negative code from read is skipped, and the loop reads
                            // again until the flag clears.
                            if (read > 0) {
                                os.write(mAudioData!!, 0, read)
                            }

                        }
                    } finally {
                        // Closing in finally releases the file handle even when a read or write
                        // throws.
                        os.close()
                    }
                } catch (e1: FileNotFoundException) {
                    e1.printStackTrace()
                    result(true)
                } catch (e1: IOException) {
                    e1.printStackTrace()
                    result(true)
                } catch (e1: KotlinNullPointerException){
                    e1.printStackTrace()
                    result(true)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            result(true)
        }


    }


    /**
     * Makes sure dirPath exists, deletes any file at dirPath plus name, and creates it empty.
     * dirPath must end with a separator because the name is appended directly. Returns null if
     * createNewFile throws IOException.
     */
    private fun createFile(dirPath: String, name: String): File? {
        var dir = File(dirPath)
        if (!dir.exists()) {
            dir.mkdirs()
        }

        var dirPath = dirPath
        dirPath = dirPath + name
        dir = File(dirPath)
        if (dir.exists()) {
            dir.delete()
        }
        try {
            dir.createNewFile()
            return dir
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }

    }

    fun stopRecorder() {
        isRecording = false
        if (mAudioRecord == null) {
            return
        }

        mAudioRecord!!.stop()
        mAudioRecord!!.release()//释放资源
        mAudioRecord = null
        // The merge runs on the pool so the caller is not blocked; get() waits for the writer to
        // close its file, and a failure there is only logged.
        mExecutor.execute {
            try {
                writeTask?.get()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val wav = createFile(imgDir, WAV)


            val recordingFilePath = imgDir
            val folder = File(recordingFilePath)
            val pcmFiles = ArrayList<String>()
            // listFiles returns null if the directory cannot be listed; then nothing is collected
            // and an error is reported.
            val files = folder.listFiles()

            files?.filter {
                !it.isDirectory && it.name.endsWith("pcm")
            }?.forEach {
                pcmFiles.add(it.absolutePath)
            }

            if (pcmFiles.size > 0) {
                // A false return from the merge becomes isError = true; true leads to the success
                // result read back from the WAV.
                val result = !PcmToWav.mergePCMFilesToWAVFile(pcmFiles, wav!!.absolutePath)

                result(result)
            } else {
                result(true)

            }
        }
    }

    /**
     * resultListener is lateinit, so calling this before setResultListener throws
     * UninitializedPropertyAccessException.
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

    /**
     * 清除缓存
     */
    fun clearAllPcm() {
        val file = File(imgDir)
        if (file.exists()) {
            val files = file.listFiles()
            files?.filter { !it.isDirectory && it.name.endsWith("pcm") }
                    ?.forEach {
                        it.delete()
                    }
        }
    }

    /**
     * 暂停录音
     */
    fun pauseRecord() {
        // Stops capture without releasing. The writer loop then exits and closes its file, and
        // mAudioRecord stays set so startRecord or stopRecorder can release it later.
        isRecording = false
        if (mAudioRecord != null) {
            mAudioRecord!!.stop()
        }
    }

    interface ResultListener {
        fun resutl(recordResult: RecordResult)
    }

    companion object {
        private val TAG = AudioManager::class.java.simpleName
    }
}
