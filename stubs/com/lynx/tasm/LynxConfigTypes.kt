// Stand-in for the Lynx renderer's config types (com.lynx.tasm, not served; a renderer that can't
// be had here): the env config, behaviors and template provider a LynxInitConfig carries. The
// stand-in renderer reads none of them.
package com.lynx.tasm

open class LynxEnvConfig

open class LynxBehavior

interface LynxTemplateProvider
