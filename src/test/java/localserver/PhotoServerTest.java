package localserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.junit.Test;

// The requests are shaped like the app's photos/UploadTask and PhotoDeleteTask.
public class PhotoServerTest {
    @Test
    public void uploadedPhotoIsListedThenDeleted() throws Exception {
        LocalServers.start();
        Tokens.add("token-1", "alice");
        String server = System.getProperty("server.photos");
        HttpClient client = HttpClients.createDefault();
        HttpPost post = new HttpPost(server + "/post/");
        post.addHeader("Authorization", "OAuth token-1");
        post.setEntity(MultipartEntityBuilder.create().addBinaryBody("image", new byte[] {1, 2, 3}, ContentType.create("image/jpeg"), "photo.jpg")
                .addTextBody("address", "oid-1").build());
        String answer = EntityUtils.toString(client.execute(post).getEntity());
        assertTrue(answer, answer.startsWith("image_id"));
        String id = answer.substring("image_id=".length());
        String list = server + "/api/users/alice/photos/?address=oid-1";
        assertTrue(EntityUtils.toString(client.execute(new HttpGet(list)).getEntity()).contains(id));
        HttpDelete delete = new HttpDelete(server + "/api/users/alice/photo/" + id + "/");
        delete.addHeader("Authorization", "OAuth token-1");
        assertEquals(204, client.execute(delete).getStatusLine().getStatusCode());
        assertFalse(EntityUtils.toString(client.execute(new HttpGet(list)).getEntity()).contains(id));
    }
}
