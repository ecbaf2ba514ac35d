package com.quanolin.masterkegel.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanolin.masterkegel.dtos.CommandMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The server's reply envelope, as the app's converters read it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EnvelopeTest {

    @Test
    public void envelopeCarriesTypedResultButParcelOnlyTheFlag() {
        ResultResponse<CommandMessage<String>> reply = new Gson().fromJson(
                "{\"success\":\"true\",\"result\":{\"cmd\":3,\"type\":\"sync\",\"data\":\"x\"}}",
                new TypeToken<ResultResponse<CommandMessage<String>>>() { }.getType());
        assertEquals("true", reply.getSuccess());
        assertEquals(3, reply.getResult().getCmd());
        assertEquals("x", reply.getResult().getData());

        Parcel parcel = Parcel.obtain();
        reply.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ResultResponse<?> copy = ResultResponse.CREATOR.createFromParcel(parcel);
        assertEquals("true", copy.getSuccess());
        assertNull(copy.getResult());
    }
}
