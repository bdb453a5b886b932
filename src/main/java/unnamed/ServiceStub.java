/*
 * AppUiManagerStub subclass holding a SafeManageService, whose isActive returns false; the public
 * constructor keeps only the service.
 */
package unnamed;

import com.qihoo360.mobilesafe.service.SafeManageService;

public class ServiceStub extends AppUiManagerStub {
    final SafeManageService service;

    private ServiceStub(SafeManageService service) {
        super();
        this.service = service;
    }

    public ServiceStub(SafeManageService service, ServiceNoOpCallback callback) {
        this(service);
    }

    @Override
    public boolean isActive() {
        return false;
    }
}
