/*
 * Part of the server stand-in (see StubServer): the /fs file service. Uploads are kept in the
 * server's temporary folder under a new fileUuid; downloadFile and viewPic send them back.
 */
package com.garlerel.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

final class FileEndpoints {

    private FileEndpoints() {
    }

    static void register(StubServer server) {
        server.on("uploadFile", call -> {
            JSONArray stored = new JSONArray();
            for (StubServer.Upload upload : call.files.values()) {
                stored.add(server.find("files", "fileUuid", store(server, upload.fileName, upload.bytes)));
            }
            if (stored.isEmpty()) throw new StubServer.Fail("没有上传文件");
            return stored;
        });
        StubServer.Endpoint download = call -> {
            File file = new File(server.fileDir, new File(call.need("fileUuid")).getName());
            if (!file.isFile()) throw new StubServer.Fail("文件不存在");
            return Files.readAllBytes(file.toPath());
        };
        server.on("downloadFile", download);
        server.on("viewPic", download);
    }

    /** Stores bytes as a file of the /fs service, as an upload would, and returns its fileUuid. */
    static String store(StubServer server, String fileName, byte[] bytes) throws Exception {
        String fileUuid = UUID.randomUUID().toString().replace("-", "");
        Files.write(new File(server.fileDir, fileUuid).toPath(), bytes);
        JSONObject file = new JSONObject(true);
        file.put("fileUuid", fileUuid);
        file.put("fileName", fileName);
        file.put("fileSize", bytes.length);
        server.table("files").add(file);
        return fileUuid;
    }
}
