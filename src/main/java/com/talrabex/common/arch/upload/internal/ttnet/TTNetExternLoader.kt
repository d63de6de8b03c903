package com.talrabex.common.arch.upload.internal.ttnet

/**
 * The video uploader's extern-net loader (VideoUploadTask hands it over with setTTExternLoader). The
 * uploader asks it for nothing here: the stand-in uploader makes its own requests.
 */
class TTNetExternLoader
