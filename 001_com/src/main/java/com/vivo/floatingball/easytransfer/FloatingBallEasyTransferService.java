package com.vivo.floatingball.easytransfer;

import com.vivo.easytransfer.service.EasyTransferService;

/**
 * 提供给搬家服务使用
 */
public class FloatingBallEasyTransferService extends EasyTransferService {
}
