// Stand-in (BDX bridge SDK, not served): a fallback for calls the IDL methods don't serve.
package com.bytedance.sdk.xbridge.registry.core_api.interfaces

import com.bytedance.sdk.xbridge.registry.core.api.IReleasable

interface IJSBDownGradeStrategy : IReleasable
