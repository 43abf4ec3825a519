/*
 * Spring Data JPA repository for counting devices that adds one derived finder to the standard
 * CRUD and specification queries.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoPodCountingDevice;
import com.dornedor.maco.model.MacoPodEvent;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoPodCountingDeviceRepository extends JpaRepository<MacoPodCountingDevice, Long>, JpaSpecificationExecutor<MacoPodCountingDevice> {
    /**
     * Returns the devices whose idHeader association is the given event; an event with no devices
     * yields an empty list.
     */
    List<MacoPodCountingDevice> findByIdHeader(MacoPodEvent idHeader);
}
