-- The day's work to send: an order of two articles (the second line with 20% off) for a client, its
-- tax breakdown (21% on 100,00), a lot and what was collected on it (121,00, 100,00 in cash), a
-- collection of an earlier invoice, and an order still open (code "") that stays.
INSERT INTO CLIENTES (fiCli_Ind, fcCliCod, fiCliDE, fcCliNomFis, fcCliNomCom, fcCliSitu, fcCliSW)
  VALUES (1, '       300', 0, 'BAR LA PLAZA SL', 'BAR LA PLAZA', '1', '000000000000000000000');
INSERT INTO ARTICULOS (fcArtCodigo, fiArtPrese, fcArtDes) VALUES ('           1001', 1, 'LECHE ENTERA 1L'),
  ('           2001', 1, 'AGUA MINERAL 1,5L');
INSERT INTO PEDIDOSCAB (fcPedido, fiEje, fcSerie, fiCentro, fiTermi, fdNumero, fcCliente, fiDE, fcDos, fcDocDoc,
  fcTipoDoc, fcFechaMov, fcHoraMov, fdFacCobrado, fdFacEfectivo, fdFacTarjeta)
  VALUES ('PV2026000001', 2026, 'PV', 1, 1, 1, '       300', 0, '1', 'PED', 'V', '17/12/2026', '10:30', 121, 100, 21),
  ('', 2026, 'PV', 1, 1, 2, '       300', 0, '1', 'PED', 'V', '17/12/2026', '11:00', NULL, NULL, NULL);
INSERT INTO PEDIDOSLIN (fcPed, fiEje, fcSer, fiCen, fiTer, fdNum, fiLinea, fiSubLinea, fcArticulo, fiPress, fcDesc,
  fdCan, fdPrecio, fdDto) VALUES
  ('PV2026000001', 2026, 'PV', 1, 1, 1, 1, 0, '           1001', 1, 'LECHE ENTERA 1L', 50, 1.5, 0),
  ('PV2026000001', 2026, 'PV', 1, 1, 1, 2, 0, '           2001', 1, 'AGUA MINERAL 1,5L', 125, 0.25, 20),
  ('', 2026, 'PV', 1, 1, 2, 1, 0, '           1001', 1, 'LECHE ENTERA 1L', 10, 1.5, 0);
INSERT INTO PEDIDOSIVA (fcIvPed, fiIvEje, fcIvSer, fiIvCen, fiIvTer, fdIvNum, fiIvTip, fdIvIva, fdIvReq, fdIvSub,
  fdIvBaD, fdIvDto, fdIvBas, fdIvBasPV, fdIvBasTR, fdIvCiva, fdIvCivaPV, fdIvCivaTR, fdIvCreq, fdIvCreqPV, fdIvCreqTR,
  fdIvBasProm, fdIvCivaSC, fdIvCreqSC)
  VALUES ('PV2026000001', 2026, 'PV', 1, 1, 1, 2, 21, 0, 100, 0, 0, 100, 0, 0, 21, 0, 0, 0, 0, 0, 0, 0, 0),
  ('', 2026, 'PV', 1, 1, 2, 2, 21, 0, 15, 0, 0, 15, 0, 0, 3.15, 0, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO PEDLINTRZ (fcTRZPedido, fiTRZEje, fcTRZSerie, fiTRZCentro, fiTRZTermi, fdTRZNumero, fiTRZLin, fiTRZSub, fcTRZLote)
  VALUES ('PV2026000001', 2026, 'PV', 1, 1, 1, 1, 0, 'L2612'), ('', 2026, 'PV', 1, 1, 2, 1, 0, 'L2613');
INSERT INTO COBROS (fiCob_Ind, fcCobCod, fiCobEje, fcCobSer, fiCobCen, fiCobTer, fdCobNum, fiCobVto, fcCobDocum,
  fiCobAgente, fcCobFea, fdCobCobrado, fdCobEfectivo, fdCobTotal)
  VALUES (1, '       300', 2025, 'FA', 1, 1, 101, 1, 'FA/2025/101', 5, '17/12/2026', 120.5, 120.5, 120.5);
