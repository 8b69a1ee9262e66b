/*
 * Checks how Resource's last constructor argument hides fields, and that each factory sets the
 * status and the field it fills.
 */
package com.dorterex.vpn.domain.model2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorterex.vpn.domain.model2.Resource.ResourceFactory;
import com.dorterex.vpn.domain.model2.Resource.ResourceStatus;

import org.junit.Test;

public class ResourceTest {

    @Test
    public void maskBitTwoDropsDataBitFourDropsMessageBitEightNothing() {
        // The same data and message go in every time, so any null that comes out can only come
        // from the mask.
        Resource<String> noData = new Resource<>(ResourceStatus.ERROR, "data", "message", 2);
        assertNull(noData.data);
        assertEquals("message", noData.message);
        Resource<String> noMessage = new Resource<>(ResourceStatus.SUCCESS, "data", "message", 4);
        assertEquals("data", noMessage.data);
        assertNull(noMessage.message);
        assertEquals("data", new Resource<String>(ResourceStatus.EMPTY, "data", "message", 8).data);
        assertEquals("message", new Resource<String>(ResourceStatus.EMPTY, "data", "message", 8).message);

        // The factories' masks keep what each one carries.
        Resource<String> success = ResourceFactory.success("data");
        assertEquals(ResourceStatus.SUCCESS, success.status);
        assertEquals("data", success.data);
        Resource<String> error = ResourceFactory.error("failed");
        assertEquals(ResourceStatus.ERROR, error.status);
        assertEquals("failed", error.message);
        // For loading, only the status is checked, because loading() takes no data or message.
        assertEquals(ResourceStatus.LOADING, ResourceFactory.loading().status);
    }
}
