/*
 * Maps one CatalogItemResponse through CatalogItemResponseMapper and checks the derived
 * CatalogModel. Type code 2 gives InternalApp, the new, updated, recommended and update-needed
 * flags come out as asserted, and the five text fields compared at the end come back as empty
 * strings rather than null.
 */
package mapper

import com.midevan.clientmdm.data.dto.responses.CatalogItemResponse
import com.midevan.clientmdm.domain.models.CatalogModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Date

class CatalogItemResponseMapperTest {
    @Test
    fun serverItemGivesTypeStatusFlagsAndEmptyDefaults() {
        // The positional arguments follow CatalogItemResponse's constructor; 2 is the type code
        // asserted as InternalApp below.
        val item = CatalogItemResponse(2, "12", Date(1000), Date(2000), "Notes", "com.example.notes", null,
            listOf("Office"), "Takes notes", null, null, false, 5, null)

        val model = CatalogItemResponseMapper.INSTANCE.toCatalogModel(item)

        assertEquals(CatalogModel.Type.InternalApp, model.type)
        assertTrue(model.isNew)
        assertFalse(model.isUpdated)
        assertTrue(model.isRecommended)
        assertTrue(model.isUpdateNeeded)
        // The five text fields are compared as one list, so a failure shows all of them at once.
        assertEquals(listOf("", "", "", "", ""), listOf(model.version, model.support, model.icon, model.url, model.installedVersion))
    }
}
