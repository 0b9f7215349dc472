package com.garvevio.clean.utils.clean
